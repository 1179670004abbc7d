import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * FTP client on plain sockets (RFC 959). Every command reads its own reply at once, keeps it in
 * response and throws when the server refuses; getResponse hands that reply out. After a data
 * transfer the server still owes its closing reply, which getResponse reads once the data stream
 * is closed, or else the next command reads before it is sent.
 */
class FtpConnection {
    // A reply that takes longer than this counts as lost.
    private static final int TIMEOUT = 30000;

    String lastCommand = "";
    String response = "";

    private Socket controlSocket;
    private BufferedReader controlIn;
    private Writer controlOut;
    private boolean passive;

    // Set up by prepareDataConnection for the next transfer: a connected socket in passive mode, a
    // listening one in active mode.
    private Socket passiveSocket;
    private ServerSocket activeSocket;

    // The data connection of the last transfer, while the server owes its closing reply.
    private Socket transferSocket;

    public FtpConnection(String host, int port) throws IOException {
        controlSocket = new Socket(host, port);
        controlSocket.setSoTimeout(TIMEOUT);
        controlIn = new BufferedReader(new InputStreamReader(controlSocket.getInputStream(), "ISO-8859-1"));
        controlOut = new OutputStreamWriter(controlSocket.getOutputStream(), "ISO-8859-1");
        // The greeting is what the first getResponse returns.
        readResponse();
    }

    /**
     * Reads one whole reply. A multi-line reply starts with "NNN-" and ends with a line starting
     * "NNN ".
     */
    public String readResponse() throws IOException {
        String line = controlIn.readLine();
        if (line == null) {
            throw new FtpException("The server closed the connection.");
        }
        StringBuffer reply = new StringBuffer(line).append("\n");
        if (line.length() > 3 && line.charAt(3) == '-') {
            String last = line.substring(0, 3) + " ";
            do {
                line = controlIn.readLine();
                if (line == null) {
                    throw new FtpException("The server closed the connection.");
                }
                reply.append(line).append("\n");
            } while (!line.startsWith(last));
        }
        response = reply.toString();
        return response;
    }

    /**
     * Never blocks when nothing is owed, and throws nothing: a reply that can't be read leaves the
     * last one.
     */
    public String getResponse() {
        if (transferSocket != null && transferSocket.isClosed()) {
            transferSocket = null;
            try {
                readResponse();
            } catch (IOException e) {
                // the last reply stays
            }
        }
        return response;
    }

    private String command(String line) throws IOException {
        if (transferSocket != null) {
            transferSocket = null;
            readResponse();
        }
        lastCommand = line;
        controlOut.write(line + "\r\n");
        controlOut.flush();
        return readResponse();
    }

    private static boolean refused(String reply) {
        return reply.startsWith("4") || reply.startsWith("5");
    }

    private void check(String line) throws IOException {
        if (refused(command(line))) {
            throw new FtpCommandException(response);
        }
    }

    public void setPassive(boolean passive) {
        this.passive = passive;
    }

    public void login(String user, String password) throws IOException {
        if (command("USER " + user).startsWith("3")) {
            command("PASS " + password);
        }
        if (!response.startsWith("2")) {
            throw new FtpTransferException(response);
        }
    }

    public void sendPwd() throws IOException {
        check("PWD");
    }

    public void changeDir(String dir) throws IOException {
        if (refused(command("CWD " + dir))) {
            throw new FileNotFoundException(response);
        }
    }

    public void makeDir(String dir) throws IOException {
        check("MKD " + dir);
    }

    public void removeDir(String dir) throws IOException {
        check("RMD " + dir);
    }

    public void deleteFile(String name) throws IOException {
        check("DELE " + name);
    }

    public void renameFile(String from, String to) throws IOException {
        check("RNFR " + from);
        check("RNTO " + to);
    }

    public void sendSite(String text) throws IOException {
        check("SITE " + text);
    }

    public void setBinaryMode() throws IOException {
        check("TYPE I");
    }

    public void quit() throws IOException {
        try {
            command("QUIT");
        } finally {
            controlSocket.close();
        }
    }

    /**
     * Passive: PASV, then connects to the address in the "227 ... (h1,h2,h3,h4,p1,p2)" reply.
     * Active: listens at the control connection's local address and sends it with PORT.
     */
    public void prepareDataConnection() throws IOException {
        if (passive) {
            check("PASV");
            String[] numbers = response.substring(response.indexOf('(') + 1, response.indexOf(')')).split(",");
            passiveSocket = new Socket(numbers[0] + "." + numbers[1] + "." + numbers[2] + "." + numbers[3],
                    Integer.parseInt(numbers[4].trim()) * 256 + Integer.parseInt(numbers[5].trim()));
        } else {
            InetAddress local = controlSocket.getLocalAddress();
            activeSocket = new ServerSocket(0, 1, local);
            activeSocket.setSoTimeout(TIMEOUT);
            byte[] address = local.getAddress();
            int port = activeSocket.getLocalPort();
            check("PORT " + (address[0] & 255) + "," + (address[1] & 255) + "," + (address[2] & 255) + ","
                    + (address[3] & 255) + "," + (port >> 8) + "," + (port & 255));
        }
    }

    /**
     * Sends a transfer command on the prepared data connection, or on a new one, and returns the
     * data socket. A refused command throws FileNotFoundException.
     */
    private Socket transfer(String line) throws IOException {
        if (passiveSocket == null && activeSocket == null) {
            prepareDataConnection();
        }
        Socket socket = passiveSocket;
        ServerSocket listener = activeSocket;
        passiveSocket = null;
        activeSocket = null;
        try {
            // In active mode the reply comes before the accept, so a refusal doesn't wait for it.
            if (!command(line).startsWith("1")) {
                throw new FileNotFoundException(response);
            }
            if (listener != null) {
                socket = listener.accept();
            }
        } catch (IOException e) {
            if (socket != null) {
                socket.close();
            }
            throw e;
        } finally {
            if (listener != null) {
                listener.close();
            }
        }
        transferSocket = socket;
        return socket;
    }

    public BufferedReader getDataReader() throws IOException {
        return new BufferedReader(new InputStreamReader(transfer("LIST").getInputStream()));
    }

    public FilterInputStream openBinaryInput(String name) throws IOException {
        return new BufferedInputStream(transfer("RETR " + name).getInputStream());
    }

    public BufferedOutputStream openBinaryOutput(String name) throws IOException {
        return new BufferedOutputStream(transfer("STOR " + name).getOutputStream());
    }

    public BufferedReader openAsciiReader(String name) throws IOException {
        check("TYPE A");
        return new BufferedReader(new InputStreamReader(transfer("RETR " + name).getInputStream()));
    }

    public BufferedWriter openAsciiWriter(String name) throws IOException {
        check("TYPE A");
        return new BufferedWriter(new OutputStreamWriter(transfer("STOR " + name).getOutputStream()));
    }
}
