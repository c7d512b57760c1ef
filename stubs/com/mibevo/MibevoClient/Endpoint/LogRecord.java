// Stand-in for the video SDK's LogRecord (no registry serves the SDK): one log line handed to a log listener.
package com.mibevo.MibevoClient.Endpoint;

public class LogRecord {
    public String message;

    public LogRecord(String message) { this.message = message; }
}
