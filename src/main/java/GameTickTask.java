import java.util.TimerTask;

/**
 * One tick of the story screen, scheduled once by GameStarter; each run cancels its timer and
 * schedules the next only through repaint or a new GameStarter.
 */
final class GameTickTask extends TimerTask {
	private final GameStarter starter;
	
	GameTickTask(GameStarter starter)
	{
		this.starter = starter;
	}
	
	public final void run()
	{
		StoryScreen.getTimer(GameStarter.getGame(starter)).cancel();
		StoryScreen.setTimerRunning(GameStarter.getGame(starter), false);
		
		// The four counters below act as a chain: only one is normally nonzero, and each, on
		// passing its limit, hands over to the next and sets the matching scroll step 0 to 3.
		if(StoryScreen.getPhase(GameStarter.getGame(starter))==1)	// 1 - giris fazinda
		{
			if(StoryScreen.getFrameCounter(GameStarter.getGame(starter))>0)
			{
				StoryScreen.incrementFrameCounter(GameStarter.getGame(starter));
				if(StoryScreen.getFrameCounter(GameStarter.getGame(starter))>StoryScreen.getPageDelay(GameStarter.getGame(starter)))
				{
					StoryScreen.setFrameCounter(GameStarter.getGame(starter), 0);
					StoryScreen.setHoldTimer(GameStarter.getGame(starter), 1);
					StoryScreen.incrementPage(GameStarter.getGame(starter));
					StoryScreen.setScrollStep(GameStarter.getGame(starter), 1);
					// The page is bumped before this check, so the last page moves straight to
					// phase 2 and pageTable is never indexed with an out-of-range page below.
					if(StoryScreen.getPage(GameStarter.getGame(starter))>=StoryScreen.getPageTable(GameStarter.getGame(starter)).length)
					{
						// Eger butun sayfalar bitmisse bir sonraki faza geciyor
						StoryScreen.setHoldTimer(GameStarter.getGame(starter), 0);
						StoryScreen.setFrameCounter(GameStarter.getGame(starter), 0);
						StoryScreen.setLineCounter(GameStarter.getGame(starter), 0);
						StoryScreen.setCharCounter(GameStarter.getGame(starter), 0);
						StoryScreen.setPhase(GameStarter.getGame(starter), 2);
					}
				}
			}
			
			if(StoryScreen.getHoldTimer(GameStarter.getGame(starter))>0)
			{
				StoryScreen.incrementHoldTimer(GameStarter.getGame(starter));
				if(StoryScreen.getHoldTimer(GameStarter.getGame(starter))>StoryScreen.getLineGap(GameStarter.getGame(starter)))
				{
					StoryScreen.setHoldTimer(GameStarter.getGame(starter), 1);
					StoryScreen.incrementVisibleLines(GameStarter.getGame(starter));
	
					// Column 1 of the page table row is taken as the number of lines on that page.
					if(StoryScreen.getVisibleLines(GameStarter.getGame(starter))>=StoryScreen.getPageTable(GameStarter.getGame(starter))[StoryScreen.getPage(GameStarter.getGame(starter))][1])
					{
						StoryScreen.setHoldTimer(GameStarter.getGame(starter), 0);
						StoryScreen.setLineCounter(GameStarter.getGame(starter), 1);
						StoryScreen.setScrollStep(GameStarter.getGame(starter), 2);
					}
				}
			}

			if(StoryScreen.getLineCounter(GameStarter.getGame(starter))>0)
			{
				StoryScreen.incrementLineCounter(GameStarter.getGame(starter));
				if(StoryScreen.getLineCounter(GameStarter.getGame(starter))>StoryScreen.getLineSpacing(GameStarter.getGame(starter)))
				{
					StoryScreen.setLineCounter(GameStarter.getGame(starter), 0);
					StoryScreen.setCharCounter(GameStarter.getGame(starter), 1);
					StoryScreen.setScrollStep(GameStarter.getGame(starter), 3);
				}
			}
			
			if(StoryScreen.getCharCounter(GameStarter.getGame(starter))>0)
			{
				StoryScreen.incrementCharCounter(GameStarter.getGame(starter));
				if(StoryScreen.getCharCounter(GameStarter.getGame(starter))>StoryScreen.getLineOffset(GameStarter.getGame(starter)))
				{
					StoryScreen.setCharCounter(GameStarter.getGame(starter), 0);
					StoryScreen.setFrameCounter(GameStarter.getGame(starter), 1);
					// Back at step 0, the frame counter restarts at 1, so the next page is timed
					// from scratch.
					StoryScreen.resetVisibleLines(GameStarter.getGame(starter), 0);
					StoryScreen.setScrollStep(GameStarter.getGame(starter), 0);
				}
			}
			
			GameStarter.getGame(starter).repaint();
			GameStarter.getGame(starter).serviceRepaints();
		}
		else if(StoryScreen.getPhase(GameStarter.getGame(starter))==2)	// Cikis fazinda
		{
			// Phase 2 waits only 5 ms once and moves to 3, where the next screen is opened on the
			// following tick.
			StoryScreen.setPhase(GameStarter.getGame(starter), 3);
			new GameStarter(GameStarter.getGame(starter));
		}
		else if(StoryScreen.getPhase(GameStarter.getGame(starter))==3)
		{
			StoryScreen.openNextScreen(GameStarter.getGame(starter));
		}
		
	}
}
