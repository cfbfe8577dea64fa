/**
 * Sends the canvas's scores, ignoring any Exception, then starts the score sync.
 */
final class ExitTask implements Runnable {
	private final ScoreUploadCanvas canvas;
	
	ExitTask(ScoreUploadCanvas canvas) {
		this.canvas = canvas;
	}
	
	public final void run()
	{
		try {
			ScoreUploadCanvas.sendScores(canvas);
		} catch (Exception e) { }
		ScoreUploadCanvas.startScoreSync(canvas);
	}
}
