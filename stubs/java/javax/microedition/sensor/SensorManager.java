/*
 * Stand-in for the JSR-256 sensor API (javax.microedition.sensor), which no registry serves: only
 * the members that AccelerometerListener uses. The device behind it is org.microemu.cldc.sensor.Connection.
 */
package javax.microedition.sensor;

public class SensorManager {
    /** The one sensor of this device: acceleration, with the channels x, y and z in doubles. */
    public static SensorInfo[] findSensors(String quantity, String contextType) {
        if (!"acceleration".equals(quantity)) {
            return new SensorInfo[0];
        }
        final ChannelInfo channel = new ChannelInfo() {
            public int getDataType() {
                return TYPE_DOUBLE;
            }
        };
        return new SensorInfo[] {new SensorInfo() {
            public ChannelInfo[] getChannelInfos() {
                return new ChannelInfo[] {channel, channel, channel};
            }

            public String getUrl() {
                return "sensor:acceleration";
            }
        }};
    }
}
