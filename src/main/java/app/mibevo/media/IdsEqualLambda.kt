/*
 * Treats two conferences as equal when their ids match, whatever their other fields hold.
 */
package app.mibevo.media

import app.mibevo.Conference

object IdsEqualLambda : (Conference, Conference) -> Boolean {
    override fun invoke(old: Conference, new: Conference): Boolean = old.id == new.id
}
