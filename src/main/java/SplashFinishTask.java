/*
 * Advances the splash by one frame each time its timer fires and, after the last frame, hands the
 * screen to a new MusicPromptCanvas.
 */
import java.util.TimerTask;

import javax.microedition.lcdui.Display;

final class SplashFinishTask extends TimerTask {
	private final SplashScheduler scheduler;
	
	SplashFinishTask(SplashScheduler scheduler) {
		this.scheduler = scheduler; 
	}
	
	public final void run()
	{
		// The frame is raised before the check. At frame 199 it becomes 200, and the repaint draws
		// the bottom logo and schedules one more run; that run raises it to 201 and takes the else
		// branch.
		SplashCanvas.nextFrame(SplashScheduler.getCanvas(scheduler));
		SplashCanvas.getTimer(SplashScheduler.getCanvas(scheduler)).cancel();

		if(SplashCanvas.getFrame(SplashScheduler.getCanvas(scheduler))<=SplashCanvas.getMaxFrames(SplashScheduler.getCanvas(scheduler)))
		{
			SplashScheduler.getCanvas(scheduler).repaint();
			SplashScheduler.getCanvas(scheduler).serviceRepaints();
		}
		else
		{
			// Saves the width and height read by the last paint on the midlet.
			SplashCanvas.getMidlet(SplashScheduler.getCanvas(scheduler)).ekrangenisligi = SplashCanvas.getScreenWidth(SplashScheduler.getCanvas(scheduler));
			SplashCanvas.getMidlet(SplashScheduler.getCanvas(scheduler)).ekranyuksekligi = SplashCanvas.getScreenHeight(SplashScheduler.getCanvas(scheduler));

			SplashCanvas.clearLogoTop(SplashScheduler.getCanvas(scheduler), null);
			SplashCanvas.clearLogoBottom(SplashScheduler.getCanvas(scheduler), null);
			SplashCanvas.clearSparkle(SplashScheduler.getCanvas(scheduler), null);
			SplashCanvas.getMidlet(SplashScheduler.getCanvas(scheduler)).musicPromptScreen = new MusicPromptCanvas(SplashCanvas.getMidlet(SplashScheduler.getCanvas(scheduler)));
			SplashCanvas.getMidlet(SplashScheduler.getCanvas(scheduler)).musicPromptScreen.setFullScreenMode(true);
			// The prompt is switched to full screen and set up before it is made current.
			SplashCanvas.getMidlet(SplashScheduler.getCanvas(scheduler)).musicPromptScreen.setup();
			Display.getDisplay(SplashCanvas.getMidlet(SplashScheduler.getCanvas(scheduler))).setCurrent(SplashCanvas.getMidlet(SplashScheduler.getCanvas(scheduler)).musicPromptScreen);		
		}
	}
}
