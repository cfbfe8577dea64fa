/** Runs a step of the owner, ignoring its errors, then finishes it. */
final class StartupTask implements Runnable {
    private final GameEngine owner;

    StartupTask(GameEngine owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            GameEngine.downloadRecords(owner);
        } catch (Exception e) {
        }
        GameEngine.startHighScoreLoader(owner);
    }
}
