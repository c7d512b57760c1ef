// Stand-in for the video SDK's Call (no registry serves the SDK): a call object that the SDK hands through its remote-device events.
package com.mibevo.MibevoClient.Endpoint;

public class Call {
    public String id;

    public Call(String id) { this.id = id; }
}
