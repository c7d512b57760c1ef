// Stand-in for the video SDK's Property (no registry serves the SDK): a name and a value.
package com.mibevo.MibevoClient.Endpoint;

public class Property {
    public String name = "";
    public String value = "";

    public Property() {}

    public Property(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
