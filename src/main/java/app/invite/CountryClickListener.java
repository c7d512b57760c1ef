/*
 * Handles a tap on one country row. It first marks the row's position as selected in the owning
 * adapter and then passes the row's country to the adapter's click callback, so the callback runs
 * after the selection is updated.
 */
package app.invite;

import android.view.View;

public final class CountryClickListener implements View.OnClickListener {
   /**
    * This is the adapter position captured when the listener was created, not one looked up from
    * the clicked view.
    */
   public final int position;
   public final CountryCode country;
   public final CountryCodeAdapter owner;


   public CountryClickListener(CountryCodeAdapter owner, int position, CountryCode country) {
      this.owner = owner;
      this.position = position;
      this.country = country;
   }

   @Override
   public final void onClick(View view) {
      this.owner.setSelectedPosition(this.position);
      this.owner.getOnCountryClick().invoke(this.country);
   }
}
