/*
 * Holds the device string, OS and OS version read at startup, plus a name that is set separately.
 */
package com.vallarex.goeasy.client.goeasyclient.device;

public class Device {

    private String device;
    private String os;
    private String version;
    /**
     * The constructor leaves this null; it stays null until setName is called.
     */
    private String name;


    public Device(String device,String os,String version){
        this.device = device;
        this.os = os;
        this.version = version;
    }


    public String getName(){
        return this.name;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getOs() {
        return os;
    }

    public String getVersion() {
        return version;
    }

    /**
     * The match is exact and case-sensitive, against the OS string that AndroidDevice passes.
     */
    public boolean isAndroid(){
        return "Android".equals(this.os);
    }

    public void setName(String name){
        this.name = name;
    }
}
