// Stand-in for the media engine's unrecognized input error.
package load;

import java.io.IOException;
import java.util.List;

public final class UnrecognizedInputException extends IOException {
  public final List<?> sniffFailureDetails;

  public UnrecognizedInputException(String message, List<?> sniffFailureDetails) {
    super(message);
    this.sniffFailureDetails = sniffFailureDetails;
  }
}
