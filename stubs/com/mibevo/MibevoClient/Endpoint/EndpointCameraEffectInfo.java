// Stand-in for the video SDK's EndpointCameraEffectInfo (no registry serves the SDK): the camera background effect settings; they are only recorded.
package com.mibevo.MibevoClient.Endpoint;

public class EndpointCameraEffectInfo {
    public Endpoint.EndpointCameraEffectType effectType;
    public String token;
    public String pathToResources;
    public String pathToEffect;
    public long blurIntensity;
}
