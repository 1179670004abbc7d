/*
 * Base exception of this group: an IOException holding just a message.
 */
import java.io.IOException;

class FtpException
  extends IOException
{
  FtpException(String message)
  {
    super(message);
  }
}
