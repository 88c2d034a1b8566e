/*
 * Describes the running JVM and operating system as a Device, reading the system properties afresh
 * on each call.
 */
package com.vallarex.goeasy.client.goeasyclient.device;

public class JavaRunnableDevice {

    public Device getDevice() {
        return new Device(System.getProperty("java.vm.name"), System.getProperty("os.name"),
                System.getProperty("os.version"));
    }
}
