/*
 * Turns accelerometer readings into three integer axis values that other code polls. The
 * constructor finds the first acceleration sensor, records its channel data type and registers
 * this object as its listener. The sensor then calls dataReceived with buffered samples, which are
 * averaged per axis and stored under the object's lock, and getValues copies the three values out
 * under the same lock.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorManager;

public final class AccelerometerListener implements DataListener {
	private SensorConnection sensorConnection;
    private int axisX = 0;
    private int axisY = 0;
    private int axisZ = 0;
    private int intDataType;
    private int doubleDataType;
    private int dataType;
    public  AccelerometerListener()
    {
    	try {
            SensorInfo[] sensorInfoArray = SensorManager.findSensors("acceleration", null);
            // Without an accelerometer the axes stay at zero and only the keys and touch move the paddle.
            if (sensorInfoArray.length == 0) return;
            intDataType = ChannelInfo.TYPE_INT;
            doubleDataType = ChannelInfo.TYPE_DOUBLE;
            // Only the first channel's type is read, and it is applied to every axis; a type that
            // is neither int nor double leaves the axes unchanged.
            dataType = sensorInfoArray[0].getChannelInfos()[0].getDataType();
            sensorConnection = (SensorConnection) Connector.open(sensorInfoArray[0].getUrl());
            // Asks the sensor to deliver buffers of three samples per channel, so each callback
            // averages three readings.
            sensorConnection.setDataListener(this, 3);
    	} catch (IOException e) { e.printStackTrace(); }
    }
    public final int[] getValues() { synchronized (this) { return new int[] { axisX, axisY, axisZ }; } }
    /**
     * Channels are matched by position: element 0 is X, 1 is Y and 2 is Z, and any further element
     * is ignored. Double readings are scaled by 100 and truncated, so samples 0.5, 1.0 and 1.5
     * store 100.
     */
    public final void dataReceived(SensorConnection sensorConnection, Data[] dataArray, boolean isDataLost) { final int X = 0;
        final int Y = 1;
        final int Z = 2;
        synchronized (this) {
            for (int i = 0; i < dataArray.length; i++) {
            	if (i==X) {
            		if (dataType == intDataType) axisX = averageInts(dataArray[i].getIntValues());
            		else if (dataType == doubleDataType) axisX = (int)(100 * averageDoubles(dataArray[i].getDoubleValues()));
            	} else if(i==Y) {
            		if (dataType == intDataType) axisY = averageInts(dataArray[i].getIntValues());
            		else if (dataType == doubleDataType) axisY = (int)(100 * averageDoubles(dataArray[i].getDoubleValues()));
            	} else if(i==Z) {
            		if (dataType == intDataType) axisZ = averageInts(dataArray[i].getIntValues());
            		else if (dataType == doubleDataType) axisZ = (int)(100 * averageDoubles(dataArray[i].getDoubleValues()));
            	}
            }
        }
    }
    /**
     * Integer division truncates toward zero, so samples 3, 4 and 4 give 11 / 3 = 3.
     */
    private static int averageInts(final int[] intArray) { int sum = 0; for (int i = 0; i < intArray.length; i++) { sum += intArray[i]; } return sum / intArray.length; }
    private static double averageDoubles(final double[] doubleArray) { double sum = 0; for (int i = 0; i < doubleArray.length; i++) {  sum += doubleArray[i];  } return sum / doubleArray.length; }
}
