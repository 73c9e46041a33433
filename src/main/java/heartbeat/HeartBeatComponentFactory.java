/*
 * Builds a HeartBeatController from the container's Context, after looking up the
 * HeartBeatPublisher provider, which is not passed on.
 */
package heartbeat;

import android.content.Context;

import components.DependencyContainer;
import components.InstanceFactory;

public final class HeartBeatComponentFactory implements InstanceFactory {
  public static final HeartBeatComponentFactory INSTANCE = new HeartBeatComponentFactory();

  @Override
  public final Object create(DependencyContainer container) {
    Context context = (Context) container.get(Context.class);
    container.getProvider(HeartBeatPublisher.class);
    return new HeartBeatController(context);
  }
}
