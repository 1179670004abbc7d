/**
 * Exception subtype of FtpException that carries only a message string.
 */
class FtpCommandException
  extends FtpException
{
  FtpCommandException(String message)
  {
    super(message);
  }
}
