package app.mibevo.sdk

import com.mibevo.MibevoClient.Endpoint.Room

/**
 * Names a resource that the server released: the SDK value without its prefix ("Video").
 */
internal object ResourceMapper {
    fun fromSdkValue(resource: Room.RoomInCallReleasedResource): String = resource.name.substringAfterLast('_')
}
