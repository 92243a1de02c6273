package com.renvoto.patient.bluetooth;

/**
 * Holds the running BlueToothService so that screens, fragments and BluetoothWrapper reach the
 * same instance. The field is null until the screen that binds the service stores it here (after
 * calling its initialize()), and should be cleared again when that binding ends.
 */
public class BluetoothServiceSingleton {

    private static volatile BluetoothServiceSingleton instance;

    /**
     * The bound service, or null while no service is bound. Callers that may run before the
     * binding check for null (NewTrainFragment, HomeNewFragment, TrainNewActivity, DeviceActivity).
     */
    public volatile BlueToothService blueToothService;

    private BluetoothServiceSingleton() {
    }

    public static BluetoothServiceSingleton getInstance() {
        if (instance == null) {
            synchronized (BluetoothServiceSingleton.class) {
                if (instance == null) {
                    instance = new BluetoothServiceSingleton();
                }
            }
        }
        return instance;
    }
}
