// Stand-in for the video SDK's MediaFormat (no registry serves the SDK): the pixel formats of a virtual video frame.
package com.mibevo.MibevoClient.Endpoint;

public enum MediaFormat { MIBEVO_MEDIAFORMAT_RGBA }
