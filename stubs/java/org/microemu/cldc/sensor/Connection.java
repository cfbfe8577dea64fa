/*
 * Stand-in for the accelerometer device. MicroEmulator's Connector opens a "sensor:" URL through
 * this class. Readings come from the system property "sensor.acceleration" ("x,y,z", for example
 * 0.6,0,0; 0,0,0 when unset), read again at each delivery, five times a second.
 */
package org.microemu.cldc.sensor;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, SensorConnection {
    private Timer timer;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
        return this;
    }

    /**
     * There is no check on bufferSize here; JSR-256 rejects a size below 1 with
     * IllegalArgumentException.
     */
    public void setDataListener(final DataListener listener, final int bufferSize) {
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            public void run() {
                String[] axes = System.getProperty("sensor.acceleration", "0,0,0").split(",");
                Data[] data = new Data[3];
                for (int i = 0; i < data.length; i++) {
                    final double[] values = new double[bufferSize];
                    java.util.Arrays.fill(values, i < axes.length ? Double.parseDouble(axes[i].trim()) : 0);
                    data[i] = new Data() {
                        public int[] getIntValues() {
                            throw new IllegalStateException("the channels hold doubles");
                        }

                        public double[] getDoubleValues() {
                            return values;
                        }
                    };
                }
                listener.dataReceived(Connection.this, data, false);
            }
        }, 0, 200);
    }

    public void close() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
