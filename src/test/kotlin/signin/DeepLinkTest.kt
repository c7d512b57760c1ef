/*
 * Parses ACTION_VIEW intents with DeepLinkParams and checks the JoinRoom each gives. PathParams
 * takes the portal from the link's origin, while UriParams takes it from the app scheme's query.
 * The third test writes a JoinRoom to a Parcel and reads it back through CREATOR. The config runs
 * on SDK 35 with a plain Application.
 */
package signin

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Parcel
import app.deeplink.DeepLinkParams
import app.externalrequest.Destination
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Deep links: a room link becomes the join request that the guest screens run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class DeepLinkTest {
    private fun view(link: String) = Intent(Intent.ACTION_VIEW, Uri.parse(link))

    @Test
    fun roomLinkGivesTheJoinRequest() {
        // From this link the portal is the origin and the room key is the segment after /join/.
        // dispName is percent-decoded ("Guest%20One" -> "Guest One"), and flags written as 1 or as
        // true both come out true.
        val join = DeepLinkParams.PathParams(
            view("https://portal.example/join/2002?dispName=Guest%20One&tc=1&muteMicOnJoin=true&welcomePage=0")
        ).toJoinConfig()

        assertEquals("https://portal.example", join.portal.url)
        assertEquals("2002", join.roomKey.value)
        assertEquals("Guest One", join.userDisplayName)
        assertTrue(join.tosDisabled)
        assertTrue(join.muteMicrophoneOnJoin)
        assertFalse(join.elvaFenScreenEnabled)
        // A flag that is not given keeps its default.
        assertTrue(join.chatEnabled)
        // Path links report source 4; the app-scheme link below reports 3.
        assertEquals(4, join.source)
    }

    @Test
    fun linkWithoutAPortalIsNoJoin() {
        // assertSame: a link with no portal yields the DEFAULT instance itself, not merely an
        // equal one.
        assertSame(Destination.JoinRoom.DEFAULT,
            DeepLinkParams.UriParams(view("mibevo://open?roomKey=2002")).toJoinConfig())
        // The app's own scheme names its portal as a parameter.
        val join = DeepLinkParams.UriParams(view("mibevo://open?portal=https://portal.example&roomKey=2002")).toJoinConfig()
        assertEquals("2002", join.roomKey.value)
        assertEquals(3, join.source)
    }

    @Test
    fun joinRequestSurvivesAParcel() {
        val join = DeepLinkParams.PathParams(view("https://portal.example/join/2002?dispName=G&extData=e1&extDataType=1"))
            .toJoinConfig()
        val parcel = Parcel.obtain()
        join.writeToParcel(parcel, 0)
        // The parcel is rewound to position 0; otherwise reading would start where writing ended.
        parcel.setDataPosition(0)
        val read = Destination.JoinRoom.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        assertEquals(join, read)
        // extData "e1" with extDataType 1 still counts as valid after the round trip.
        assertTrue(read.extra.isExtraDataValid)
    }
}
