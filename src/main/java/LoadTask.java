/**
 * Fetches the user name for the canvas, ignoring any Exception, then starts the score sync.
 */
final class LoadTask implements Runnable {
	private final ScoreUploadCanvas canvas;
	
	LoadTask(ScoreUploadCanvas canvas) {
		this.canvas = canvas;
	}
	
	public final void run()
	{
		try {
			ScoreUploadCanvas.fetchUserName(canvas);
		} catch (Exception e) {
		}
		
		ScoreUploadCanvas.startScoreSync(canvas);
	}
}
