/*
 * Component contract with a non-null id and non-null dependencies, plus update and initialize
 * methods meant to run on worker threads.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.util.List;

public interface Module extends Component {

  @Override
  @NonNull
  List getDependencies();

  @Override
  @NonNull
  String getId();

  @Deprecated
  @WorkerThread
  void update();

  @WorkerThread
  @Override
  void update(boolean enabled);

  @WorkerThread
  @Override
  void initialize(@NonNull BaseJobContext componentContext);
}
