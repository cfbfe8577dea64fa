/**
 * Repaints the canvas and waits until pending repaints have been serviced.
 */
final class RepaintTask implements Runnable {
	private final ScoreUploadCanvas canvas;
	
	RepaintTask(ScoreUploadCanvas canvas) {
		this.canvas = canvas;
	}
	
	public final void run()
	{
		canvas.repaint();
		canvas.serviceRepaints();
	}
}
