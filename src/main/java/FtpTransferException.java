/**
 * Exception subtype of FtpException that carries only a message string.
 */
class FtpTransferException
  extends FtpException
{
  FtpTransferException(String message)
  {
    super(message);
  }
}
