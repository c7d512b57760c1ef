/*
 * Concrete contact details screen that passes its own name to the base fragment.
 */
package contactdetails

class ContactDetailsFragment : ContactDetailsBaseFragment("ContactDetailsFragment")
