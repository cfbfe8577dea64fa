/*
 * Stand-in for the JSR-256 sensor API (javax.microedition.sensor), which no registry serves: only
 * the members that AccelerometerListener uses. The device behind it is org.microemu.cldc.sensor.Connection.
 */
package javax.microedition.sensor;

public interface DataListener {
    void dataReceived(SensorConnection sensor, Data[] data, boolean isDataLost);
}
