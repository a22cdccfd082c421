// Stand-in for the Adjust SDK (see Adjust.java).
package com.adjust.sdk;

public enum LogLevel
{
    /**
     * Only INFO exists in this stub; Adjust's LogLevel also has VERBOSE, DEBUG, WARN, ERROR and
     * more.
     */
    INFO
}
