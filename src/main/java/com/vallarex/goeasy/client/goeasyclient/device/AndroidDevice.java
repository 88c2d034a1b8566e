/*
 * Reads the brand, model and OS release of an Android device through reflection, so the class
 * compiles without the Android classes on the classpath. Brand and model are joined into one
 * device string.
 */
package com.vallarex.goeasy.client.goeasyclient.device;

import java.lang.reflect.Field;

public class AndroidDevice extends JavaRunnableDevice{

    public Device getDevice() {
        try {
            //Build
            Class buildClazz = Class.forName("android.os.Build");
            Field brandField = buildClazz.getField("BRAND");
            // BRAND is a static field, so Field.get ignores the object it is passed.
            String brandValue = brandField.get(buildClazz).toString();

            Field modelField = buildClazz.getField("MODEL");
            String modelValue=  modelField.get(buildClazz).toString();

            // For brand "A" and model "B" the device string is "A_B".
            String deviceValue=  brandValue+"_"+modelValue;

            //VERSION
            Class buildVersionClazz = Class.forName("android.os.Build$VERSION");
            Field RELEASEField = buildVersionClazz.getField("RELEASE");
            String versionValue = RELEASEField.get(buildVersionClazz).toString();


            return new Device(deviceValue,"Android",versionValue);
        }catch (Exception e){
            // Any reflection failure, such as a missing class or field, is rethrown unchecked with
            // the original as its cause.
            throw new IllegalStateException("Fetch Android parameters failed:",e);
        }
    }
}
