// Stand-in for the media engine's handler executor.
package player;

import android.os.Handler;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class PostingExecutor implements Executor {
  private final Handler handler;

  public PostingExecutor(int kind, Handler handler) {
    this.handler = handler;
  }

  @Override
  public void execute(Runnable task) {
    if (!handler.post(task)) {
      throw new RejectedExecutionException();
    }
  }
}
