// Stand-in for the video SDK's NetworkServiceCAInfo (no registry serves the SDK): the certificate
// authorities a NetworkService is built with. NetworkService only hands it to its native
// constructor, so no member of it is called.
package com.mibevo.MibevoClient.NetworkService;

public class NetworkServiceCAInfo {
}
