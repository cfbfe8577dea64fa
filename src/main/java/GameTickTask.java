/*
 * Advances the story screen by one step each time a GameStarter's timer fires. In phase 1, four
 * counters take turns, each active while above zero: tick pauses on a page, lineTick reveals lines
 * by raising headShown, charTick waits, and tailShown waits again before the cycle restarts. Each
 * hand-off also sets the mode that picks the next delay. Phase 2 moves to phase 3 and schedules
 * one more run, and phase 3 starts the game.
 */
import java.util.TimerTask;

final class GameTickTask extends TimerTask {
	private final GameStarter starter;
	
	GameTickTask(GameStarter starter)
	{
		this.starter = starter;
	}
	
	public final void run()
	{
		// The timer has made its single run, so it is cancelled and marked idle before any state
		// changes.
		StoryScreen.getTimer(GameStarter.getGame(starter)).cancel();
		StoryScreen.setTimerRunning(GameStarter.getGame(starter), false);
		
		if(StoryScreen.getPhase(GameStarter.getGame(starter))==1)	// 1 - giris fazinda
		{
			if(StoryScreen.getTick(GameStarter.getGame(starter))>0)
			{
				StoryScreen.incrementTick(GameStarter.getGame(starter));
				// With a page delay of 3, tick goes from 1 to 2, 3 and 4 and hands over on the
				// third run.
				if(StoryScreen.getTick(GameStarter.getGame(starter))>StoryScreen.getPageDelay(GameStarter.getGame(starter)))
				{
					StoryScreen.setTick(GameStarter.getGame(starter), 0);
					StoryScreen.setLineTick(GameStarter.getGame(starter), 1);
					StoryScreen.incrementPageIndex(GameStarter.getGame(starter));
					StoryScreen.setMode(GameStarter.getGame(starter), 1);
					if(StoryScreen.getPageIndex(GameStarter.getGame(starter))>=StoryScreen.getPageTable(GameStarter.getGame(starter)).length)
					{
						// Eger butun sayfalar bitmisse bir sonraki faza geciyor
						StoryScreen.setLineTick(GameStarter.getGame(starter), 0);
						StoryScreen.setTick(GameStarter.getGame(starter), 0);
						StoryScreen.setCharTick(GameStarter.getGame(starter), 0);
						StoryScreen.setTailShown(GameStarter.getGame(starter), 0);
						StoryScreen.setPhase(GameStarter.getGame(starter), 2);
					}
				}
			}
			
			// These blocks run in order within one pass, so a counter set to 1 by an earlier block
			// is already 2 when this run ends.
			if(StoryScreen.getLineTick(GameStarter.getGame(starter))>0)
			{
				StoryScreen.incrementLineTick(GameStarter.getGame(starter));
				if(StoryScreen.getLineTick(GameStarter.getGame(starter))>StoryScreen.getLineDelay(GameStarter.getGame(starter)))
				{
					StoryScreen.setLineTick(GameStarter.getGame(starter), 1);
					StoryScreen.incrementHeadShown(GameStarter.getGame(starter));
	
					// Lines keep being revealed until headShown reaches the count in the second
					// column of the current page's row.
					if(StoryScreen.getHeadShown(GameStarter.getGame(starter))>=StoryScreen.getPageTable(GameStarter.getGame(starter))[StoryScreen.getPageIndex(GameStarter.getGame(starter))][1])
					{
						StoryScreen.setLineTick(GameStarter.getGame(starter), 0);
						StoryScreen.setCharTick(GameStarter.getGame(starter), 1);
						StoryScreen.setMode(GameStarter.getGame(starter), 2);
					}
				}
			}

			if(StoryScreen.getCharTick(GameStarter.getGame(starter))>0)
			{
				StoryScreen.incrementCharTick(GameStarter.getGame(starter));
				if(StoryScreen.getCharTick(GameStarter.getGame(starter))>StoryScreen.getStepDelay(GameStarter.getGame(starter)))
				{
					StoryScreen.setCharTick(GameStarter.getGame(starter), 0);
					StoryScreen.setTailShown(GameStarter.getGame(starter), 1);
					StoryScreen.setMode(GameStarter.getGame(starter), 3);
				}
			}
			
			if(StoryScreen.getTailShown(GameStarter.getGame(starter))>0)
			{
				StoryScreen.incrementTailShown(GameStarter.getGame(starter));
				if(StoryScreen.getTailShown(GameStarter.getGame(starter))>StoryScreen.getTailDelay(GameStarter.getGame(starter)))
				{
					StoryScreen.setTailShown(GameStarter.getGame(starter), 0);
					StoryScreen.setTick(GameStarter.getGame(starter), 1);
					StoryScreen.resetHeadShown(GameStarter.getGame(starter), 0);
					StoryScreen.setMode(GameStarter.getGame(starter), 0);
				}
			}
			
			// serviceRepaints blocks until the new state has been painted.
			GameStarter.getGame(starter).repaint();
			GameStarter.getGame(starter).serviceRepaints();
		}
		else if(StoryScreen.getPhase(GameStarter.getGame(starter))==2)	// Cikis fazinda
		{
			StoryScreen.setPhase(GameStarter.getGame(starter), 3);
			// A new GameStarter is needed because this timer was cancelled; in phase 3 it fires
			// after 1 ms.
			new GameStarter(GameStarter.getGame(starter));
		}
		else if(StoryScreen.getPhase(GameStarter.getGame(starter))==3)
		{
			StoryScreen.invokeStartGame(GameStarter.getGame(starter));
		}
		
	}
}
