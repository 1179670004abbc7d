/*
 * Runs a two-pane FTP client applet: the left pane browses the local disk through the nested
 * LocalFileList, and the right pane is an AWT List filled from the server's LIST output, with
 * buttons to copy, view, rename, delete and create entries on either side. init reads the page
 * parameters and builds the layout, and start may log in at once. Buttons, the two directory
 * fields and the remote list report to actionPerformed, which tells them apart by event source.
 * Uploads and downloads recurse through uploadLocal and downloadRemote and end in sendFile and
 * receiveFile, which stream data in binary or ASCII depending on the checkbox and update the
 * shared transferDialog. The shared ftpClient, the connected flag and logArea tie the steps
 * together: most remote actions first probe the server with checkConnection, and each command is
 * followed by getResponse so replies are read in the order the commands were sent.
 */
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import netscape.javascript.JSObject;

/**
 * Serves as its own listener. Buttons, both directory fields and the remote list send actions
 * here, and the drive choice and remote list send item changes. Buttons, fields, lists and the
 * mode checkboxes send mouse events for hover colours and right-click help, and the remote list
 * sends key events that track Shift and Ctrl.
 */
public class UnlimitedFTPDemo extends Applet implements ActionListener , ItemListener, MouseListener, KeyListener {

    /**
     * Overwritten in init by the localoptions and remoteoptions parameters; only the exact text
     * "true" adds the local or remote button column to the layout.
     */
    public String remoteOptions="true";
    public String localOptions="true";
    /**
     * Colour strings hold three comma-separated integers, red, green and blue, such as
     * "200,200,200"; init replaces each with its page parameter and parses it into the static
     * Color fields below.
     */
    public String mouseOverTextColor="255,255,255";
    public String buttonTextColor="0,0,0";
    public String mouseOverButtonColor="200,200,200";
    /**
     * Start directory from the REMOTEDIR parameter; after each successful login a non-empty value
     * is passed to changeDir before the first listing.
     */
    public String remoteDir ;
    public String buttonBackground="125,125,125";
    /**
     * Set from the PASSIVE parameter; only the exact text "true" ticks passiveCheckbox in init.
     */
    public  String passive ;
    /**
     * Compared with "true" in start, which then logs in without the dialog, and with "false" in
     * init, which only then puts the Connect and Disconnect buttons in the bottom row; any other
     * value gets neither.
     */
    public  String autoConnect ;
    /**
     * When "true", init adds logArea to the layout, and getRemoteDir, receiveFile and the GET and
     * View handlers log commands and replies; debug governs logging elsewhere.
     */
    public  String display ;
    /**
     * Only "asc" ticks the ASCII box at start-up; otherwise BINARY, the group's initial choice,
     * stays selected and sendFile and receiveFile use binary mode.
     */
    public  String asciiOrBinary ;
    public  String background ;
    /**
     * Host, user, password and port come from parameters in init and are overwritten from the
     * connect dialog's fields when CONNECT is pressed; the password prompt replaces only password.
     */
    public  String server ;
    /**
     * Replaced by a new FtpConnection on every login attempt and null until the first; every
     * remote operation goes through this one object.
     */
    FtpConnection ftpClient;
    public  String userName ;
    public  String password ;
    public  String port ;
    /**
     * Built by showConnectDialog and start respectively; hiding them keeps the objects, and each
     * showConnectDialog call builds a new connect frame.
     */
    private Frame connectFrame;
    private Frame passwordFrame;
    private Button dialogConnectButton;
    private Button cancelButton;
    /**
     * Connect-dialog inputs are recreated by each showConnectDialog call and read only when its
     * CONNECT button fires; passwordInput belongs to the password prompt built in start.
     */
    private TextField hostField, portField, userField, passwordField , passwordInput;
    private Label hostLabel, userLabel, passwordLabel;
    /**
     * Stays true unless the DEBUG parameter is exactly "false". It decides whether server replies
     * and commands reach logArea in most handlers, and whether stack traces and progress notes are
     * printed.
     */
    public boolean debug = true;
    /**
     * Set only after login returns, and cleared by disconnect, stop and a failed probe in
     * checkConnection; many handlers test it before talking to the server.
     */
    public boolean connected = false;

    /**
     * Static, so every instance of this applet in the same virtual machine shares them; init sets
     * them, and mouseEntered and mouseExited swap buttons between the plain and hover pairs.
     */
    public static Color buttonBgColor;
    public static Color hoverBgColor;
    public static Color hoverTextColor;
    public static Color textColor;

    private long lastTimeMark;
    private long startTime;

    /**
     * Platform separator taken from localList in init. Only its first character is used when
     * swapping path separators, and a backslash in it is treated as Windows.
     */
    String fileSeparator;

    private Label titleLabel, localLabel, hostStatusLabel;
    private TextField remoteDirField;
    /**
     * siteField, dirField and renameField are recreated each time their dialog opens, and the
     * dialog's OK action reads whichever instance is current; dirField is shared by the local and
     * remote change-directory and make-directory dialogs.
     */
    TextField localDirField, siteField, dirField, renameField;
    private Choice driveChoice;

    /**
     * localList shows the local directory; remoteList holds one row per remote entry, with "./"
     * and "../" first, then directories ending in "/", then files.
     */
    LocalFileList localList;
    List remoteList;

    private Button putButton, getButton, connectButton, disconnectButton;
    private Button deleteLocalButton, viewLocalButton, localDirInfoButton, refreshLocalButton, renameLocalButton, changeLocalDirButton, makeLocalDirButton , passwordOkButton;
    private Button deleteRemoteButton, viewRemoteButton, remoteDirInfoButton, refreshRemoteButton, renameRemoteButton, changeRemoteDirButton, makeRemoteDirButton ,  siteButton;
    private Button aboutButton;
    /**
     * Receives commands, replies and errors; it is created first in init and is filled even when
     * DISPLAY keeps it out of the layout.
     */
    TextArea logArea;
    private Button helpButton;
    /**
     * transferModeGroup makes ASCII and BINARY exclusive. binaryCheckbox.getState() alone picks
     * the mode in sendFile and receiveFile, and passiveCheckbox's state is passed to setPassive at
     * every login.
     */
    private CheckboxGroup transferModeGroup;
    private Checkbox asciiCheckbox, binaryCheckbox, passiveCheckbox;
    /**
     * Created fresh by the PUT, GET and remote View handlers before any transfer; sendFile and
     * receiveFile call it without a null check, so they need one set first.
     */
    private TransferProgressFrame transferDialog;
    /**
     * File named "tempftpfile.tmp", relative to the working directory of the virtual machine.
     * Remote View downloads into it, and it is deleted before each remote View, on disconnect and
     * in stop.
     */
    private File tempFile;

    /**
     * Shift and Ctrl state for the remote list, kept from key events; selectedIndex is the anchor
     * row for Shift range selection.
     */
    private boolean shiftDown = false;
    private boolean ctrlDown = false;
    private int selectedIndex;
    private ImageLinkBanner bannerPanel;
    /**
     * Maps each component to "Title|Text"; initHelpTexts fills it and showHelp reads it.
     */
    private Hashtable helpTexts = new Hashtable();
    MessageDialog helpPopup;
    /**
     * Every Button that init colours and registers; dialog buttons are not in it.
     */
    private Vector buttons;
    private Panel logPanel;

    /**
     * Probes the control connection with PWD and reads its reply, returning true only when both
     * succeed. When not connected, it shows an error and returns false. On any failure it tears
     * the session down: it shows an error, clears the host label and remote field, empties the
     * remote list and resets connected, then quits, deletes the temp file and logs the last
     * command and reply. Callers use it as a guard and return at once on false.
     */
    public boolean checkConnection (  ) {
          String message = "";
          if ( connected  ) {
             try {
                try {
                   // Reading the PWD reply here keeps each later getResponse paired with its own
                   // command.
                   ftpClient.sendPwd();
                   ftpClient.getResponse();
                   return true;
                } catch (IOException ioe)   {
                      showError("The FTP server is not reponding.","Please reconnect.");
                      hostStatusLabel.setText("NO HOST");
                      remoteDirField.setText("");
                      connected = false;
                      // Hidden while emptied and shown again, the same pattern listRemote and
                      // reloadEntries use around bulk list changes.
                      remoteList.setVisible(false);
                      remoteList.removeAll();
                      remoteList.setVisible(true);
                      try {
                         // Quit comes first; if it throws, the catch only logs the exception, so
                         // the temp file stays and nothing else is logged.
                         ftpClient.quit();
                         PolicyEngine.assertPermission(PermissionID.NETIO);
                         PolicyEngine.assertPermission(PermissionID.FILEIO);
                         PolicyEngine.assertPermission(PermissionID.PROPERTY);
                         PolicyEngine.assertPermission(PermissionID.EXEC);
                         if (tempFile.exists()) {  tempFile.delete();  }
                         if ( debug ) logArea.append(ftpClient.lastCommand + "\n");;
                         logArea.append(ftpClient.getResponse());
                     } catch (Exception fe)  { logArea.append(fe.toString());  }
                     return false;
                }
             } catch (Exception e) {
                  showError("The connection to the server was lost!!!","Please reconnect.");
                  hostStatusLabel.setText("NO HOST");
                  remoteDirField.setText("");
                  connected = false;
                  remoteList.setVisible(false);
                  remoteList.removeAll();
                  remoteList.setVisible(true);
                  try {
                     ftpClient.quit();
                     PolicyEngine.assertPermission(PermissionID.NETIO);
                     PolicyEngine.assertPermission(PermissionID.FILEIO);
                     PolicyEngine.assertPermission(PermissionID.PROPERTY);
                     PolicyEngine.assertPermission(PermissionID.EXEC);
                     if (tempFile.exists()) {  tempFile.delete();  }
                     if ( debug ) logArea.append(ftpClient.lastCommand + "\n");;
                     logArea.append(ftpClient.getResponse());
                  } catch (Exception fe)  { logArea.append(fe.toString());  }
                  return false;

             }
          } else {
              showError("You are not connected to the server.","Connect first!");
              return false;
          }
    }



    /**
     * Applet lifecycle hook the browser calls when the page is left or the applet ends. It asserts
     * permissions and ends an open session by clearing the remote view and sending quit. It then
     * deletes the temp file whether or not a session was open.
     */
    public void stop() {

           PolicyEngine.assertPermission(PermissionID.NETIO);
           PolicyEngine.assertPermission(PermissionID.FILEIO);
           PolicyEngine.assertPermission(PermissionID.PROPERTY);
           PolicyEngine.assertPermission(PermissionID.EXEC);

           if (connected )  {
               // Without braces, only the println depends on debug; the clearing lines below run
               // whenever connected is true.
               if  (debug)
                  System.out.println("Clearing all the GUI components.");
                  hostStatusLabel.setText("NO HOST");
                  remoteDirField.setText("");
                  remoteList.setVisible(false);
                  remoteList.removeAll();
                  remoteList.setVisible(true);
                  connected = false;
                  if (debug) {
                      System.out.println("Closing the FTP server");
                  }
               // A failing quit is only printed, so the reply read and the temp-file deletion
               // below still run.
               try {  ftpClient.quit();} catch (Exception e)  { e.printStackTrace(); }
                  if (debug) {
                      System.out.print(ftpClient.getResponse());
                  }
           }
           if (debug) {
               System.out.println("Deleteing the temp file.");
           }
           if (tempFile.exists()) { tempFile.delete();}
           if (debug) {
               System.out.println("Destructor finished... Memory Cleared!");
           }
     }

    /**
     * Builds a MessageDialog2 titled "Error!!!" with the reason, the suggested solution and an Ok
     * action that does nothing; the reference is dropped at once, so anything shown is managed
     * inside MessageDialog2.
     */
    public void showError(String reason,String solution ) {
        Action okAction = new Action("Ok" ) {
            public void perform(Object sender) {
            }
        };
        MessageDialog2 dialog = new MessageDialog2 ("Error!!!",reason , solution, okAction);
    }

    /**
     * Rereads the current local directory; called after downloads and local changes so the left
     * pane matches the disk.
     */
    public void refreshLocalList() {
        localList.reloadEntries();
    }

    /**
     * Prints the first three characters of a server reply, its numeric code, to standard output
     * and returns the reply unchanged, so it can wrap getResponse inside logArea.append. For "226
     * Transfer complete" it prints "Response: 226"; a reply shorter than three characters throws
     * StringIndexOutOfBoundsException.
     */
    public String logResponse(String response) {
        String code = response.substring(0, 3);
        System.out.println("Response: " + code);
        return response;
    }

    /**
     * Uploads one local file, or a whole directory tree, into the remote directory shown in
     * remoteDirField. The remote name is the local path with the localDirField prefix cut off and
     * separators turned into "/", so the tree below the local directory is rebuilt below the
     * remote one. Files go to sendFile; a directory is created with makeDir and each child is
     * uploaded by recursion with keepName false. A path that is neither a file nor a directory is
     * ignored.
     */
    public void uploadLocal(String filePath, boolean keepName) {

        PolicyEngine.assertPermission(PermissionID.NETIO);
        PolicyEngine.assertPermission(PermissionID.FILEIO);
        PolicyEngine.assertPermission(PermissionID.PROPERTY);
        PolicyEngine.assertPermission(PermissionID.EXEC);

        String rootDir = remoteDirField.getText();
        // Dropping a trailing "/" lets the joins below add exactly one, so "/pub/" and "/pub" give
        // the same remote names.
        if (rootDir.endsWith("/")) {
            rootDir = rootDir.substring(0, rootDir.length() - 1);
        }

        // Directory rows from the local list end in the separator, as in "/home/u/sub/"; trimming
        // it keeps the remote directory name free of a trailing "/".
        if (filePath.endsWith(fileSeparator)) {
            filePath = filePath.substring(0, filePath.length() - 1);
        }

        File aFile = new File(filePath);
        String truncated;

        //If this is a file.
        if (aFile.isFile()) {
            try {
                String fileName;
                // Cuts as many characters as localDirField holds, so filePath must start with the
                // directory that field shows. Example: field "/home/u" and path
                // "/home/u/docs/a.txt" give "/docs/a.txt", and with rootDir "/pub" the remote name
                // is "/pub/docs/a.txt".
                fileName = filePath.substring((localDirField.getText().length ( )), filePath.length());
                fileName = fileName.replace(fileSeparator.charAt(0), '/');

                // When the local directory ends in a separator, like "C:\", the cut leaves no
                // leading separator and "/" is inserted: "C:\a.txt" gives "a.txt" and then
                // "/pub/a.txt".
                if (fileName.charAt(0) != '/')
                   fileName = rootDir + "/" + fileName;
                else
                   fileName = rootDir + fileName;

                if( debug )
                    System.out.println("Name on the remote System: " + fileName);

                // keepName keeps only the part from the last "/" on, so the file lands directly in
                // rootDir: "/pub/docs/a.txt" becomes "/pub/a.txt". PUT passes true for plain files
                // and false for directories, and recursion always passes false, so nested files
                // keep their subpaths.
                if( keepName ) {
                    try {
                       fileName = fileName.substring(fileName.lastIndexOf('/'),fileName.length());
                       fileName = rootDir + fileName;
                    } catch (Exception e ) {  e.printStackTrace();  } ;
                }
                sendFile(filePath, fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }

        //it is a directory
        } else if (aFile.isDirectory()) {

            // Same prefix cut and separator swap as for files; the result, such as "/pub/docs", is
            // the remote directory to create.
            truncated = filePath.substring((localDirField.getText().length ( )), filePath.length());
            if (debug) {
                System.out.println(truncated);
            }
            truncated = truncated.replace(fileSeparator.charAt(0), '/');
            if (truncated.charAt(0) != '/') {
                truncated = rootDir + "/" + truncated;
            } else {
                truncated = rootDir + truncated;
            }
            if (debug) {
                System.out.println(truncated);
            }

            // A failing makeDir is only printed in debug mode, so the upload still goes on with
            // the directory's children.
            try {
               ftpClient.makeDir(truncated);
               logArea.append(ftpClient.lastCommand + "\n");
               logArea.append(ftpClient.getResponse() + "\n");
            } catch (Exception e) {
                if (debug) {
                    e.printStackTrace();
                }
            }
            logArea.append(ftpClient.lastCommand + "\n");
            logArea.append(ftpClient.getResponse() + "\n");
            // Each child path is the absolute path plus the separator and the child's name, and
            // the recursion cuts the localDirField prefix again. Every nested file therefore keeps
            // its path relative to the local directory: "/home/u/docs/x/b.txt" ends up as
            // "/pub/docs/x/b.txt".
            String[] names = aFile.list();
            for (int i = 0; i < names.length; i++) {
                uploadLocal(aFile.getAbsolutePath() + fileSeparator + names[i], false);
            }
        }
    }

    public void mouseClicked(MouseEvent event) {
    }

    public void mousePressed(MouseEvent event) {
        // Exact comparison means only a right press with no Shift, Ctrl or other modifier bits
        // opens that component's help popup.
        if (event.getModifiers() == InputEvent.BUTTON3_MASK) {
            showHelp(event.getSource(), false);
        }
    }

    /**
     * Downloads a remote file, or a remote directory tree when the name ends in "/", into the
     * local current directory. Paths are mirrored: the remoteDirField prefix is cut from the
     * remote name, and the rest is joined to the local path with separators swapped. A file goes
     * to receiveFile. For a directory, its path segments are created locally, the server moves
     * into it, its listing is read and each entry is downloaded by recursion with keepRemoteName
     * false.
     */
    public void downloadRemote(String fileName, boolean keepRemoteName) {
        PolicyEngine.assertPermission(PermissionID.NETIO);
        PolicyEngine.assertPermission(PermissionID.FILEIO);
        PolicyEngine.assertPermission(PermissionID.PROPERTY);
        PolicyEngine.assertPermission(PermissionID.EXEC);
        File there;
        Vector response;
        BufferedReader stream = null;
        String truncated;
        String tmpName;
        String dir;
        // drv1 and drv both hold the local path up to its first separator, such as "C:" for
        // "C:\dl"; they are only printed.
        String drv1 = localList.getCurrentPath().substring(0, localList.getCurrentPath().indexOf(fileSeparator));
        String drv = localList.getCurrentPath().substring(0, localList.getCurrentPath().indexOf(fileSeparator));
        if (debug) {
            System.out.println("Drive1: " + drv1 + "drv: " + drv + "Local Dir: " + localList.getCurrentPath());
        }
        //Regular File
        if (!fileName.endsWith("/")) {
            String remoteName = null;
            try {
                // dir is the remote parent with a trailing "/", and remoteName is that parent
                // mapped onto the local path; remoteName is only printed in debug mode.
                dir = fileName.substring(0, fileName.lastIndexOf("/"));
                if (!dir.endsWith("/"))
                    dir += "/"; ;
                remoteName = localList.getCurrentPath() + dir.replace('/', fileSeparator.charAt(0));
                // Cuts as many characters as remoteDirField holds, so fileName must start with the
                // directory that field shows. Example: field "/pub" and name "/pub/x/a.bin" give
                // "/x/a.bin".
                tmpName = fileName.substring((remoteDirField.getText().length ( )), fileName.length());

                // A separator is inserted only when neither side has one at the join. On a "/"
                // system, local "/home/u/dl" and "/x/a.bin" join directly to "/home/u/dl/x/a.bin".
                if (tmpName.charAt(0) == fileSeparator.charAt(0) || localList.getCurrentPath().charAt(localList.getCurrentPath().length()-1) == fileSeparator.charAt(0)) {
                    truncated = localList.getCurrentPath() + tmpName.replace('/', fileSeparator.charAt(0));
                } else {
                    truncated = localList.getCurrentPath() + fileSeparator.charAt(0)
                            + tmpName.replace('/', fileSeparator.charAt(0));
                }
                // Example: remote "/pub/x/a.bin" with local "/home/u/dl" gives "/home/u/dl/a.bin"
                // instead of the mirrored "/home/u/dl/x/a.bin".
                if (keepRemoteName) {
                    if (debug) {
                        System.out.println(drv1 + remoteName);
                    }
                    // Keeps only the part after the last "/" or local separator, so the file lands
                    // directly in the local current directory whatever subfolders or parent
                    // references (..\ on Windows) the remote name had.
                    truncated = (localList.getCurrentPath()
                            + fileName.substring(Math.max(fileName.lastIndexOf("/",fileName.length()), fileName.lastIndexOf(fileSeparator)),fileName.length())
                            ).replace('/',fileSeparator.charAt(0));
                }
                if (debug) {
                    System.out.println("remote: " + fileName);
                }
                if (debug) {
                    System.out.println("local: " + truncated);
                }
                receiveFile(truncated, fileName);
            } catch (Exception e) {
                if (debug) {
                    e.printStackTrace();
                }
            }
       //It is a directory
        } else {
            try {
                String remoteCopy = fileName;
                tmpName = fileName;
                // The part below remoteDirField names the local directories to create. Example:
                // field "/pub" and name "/pub/x/y/" give tokens "x" and "y", so "/home/u/dl/x" and
                // then "/home/u/dl/x/y" are made; mkdir on an existing directory just returns
                // false.
                tmpName = fileName.substring(remoteDirField.getText().length(),fileName.length());

                if (debug) {
                    System.out.println("Dirs to be created: " + tmpName);
                }
                StringTokenizer tok = new StringTokenizer(tmpName, "/");
                dir = localList.getCurrentPath();
                while (tok.hasMoreTokens()) {
                    dir += fileSeparator + tok.nextToken();
                    if (debug) {
                        System.out.println("mkdir " + dir);
                    }
                    there = new File(dir);
                    there.mkdir();
                }

                // The server moves into the directory by its full path, so the listing below and
                // the relative ".." at the end refer to it.
                ftpClient.changeDir(fileName);
                logArea.append(ftpClient.getResponse() + "\n");
                response = new Vector();

                try {
                    // The data connection is prepared and its reader opened before the reply is
                    // read. Every line is collected into response first, so the listing stream is
                    // finished before any recursive transfer starts.
                    ftpClient.prepareDataConnection();
                    stream = ftpClient.getDataReader();
                    logArea.append(ftpClient.lastCommand + "\n");
                    logArea.append(ftpClient.getResponse() + "\n");
                    while ((dir = stream.readLine()) != null) {
                        response.addElement(dir);
                    }
                    stream.close();
                } catch (java.net.SocketException e) {
                    try {
                        stream.close();
                    } catch (IOException f) {
                        if (debug) {
                            System.out.println("can't close");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                int j;
                for ( j = 0; j < response.size(); j++) {
                    // Lines with more than eight whitespace-separated tokens, as in Unix-style
                    // long listings, have seven skipped, so the eighth, the time or year column,
                    // marks where the name starts. The name is everything after that token's last
                    // occurrence plus one space, so names with spaces survive: "drwxr-xr-x 2 u g
                    // 4096 Jan 1 12:00 my dir" gives "my dir". A short line such as "total 8"
                    // yields "8" and is dropped by the checks below.
                    StringTokenizer tokenizer = new StringTokenizer((String) response.elementAt(j));
                    //Skip the first 7 tokens
                    if (tokenizer.countTokens() > 8) {
                        for (int k = 1; k < 8; k++) {
                            tokenizer.nextToken();
                        }
                    }
                    //The name of the dir or file follows the next token
                    String name = tokenizer.nextToken();
                    dir = (String) response.elementAt(j);
                    dir = dir.substring(dir.lastIndexOf(name) + name.length() + 1, dir.length());
                    // Entries that are empty, contain "/" or the local separator, or are "." or
                    // ".." are skipped, so each recursive name stays one level below fileName on
                    // both sides.
                    if (!isPlainEntryName(dir)) {
                        continue;
                    }

                    //If this is a directory
                    if (((String) response.elementAt(j)).charAt(0) == 'd') {
                        if (dir.compareTo(".") != 0 && dir.compareTo("..") != 0) {
                            downloadRemote(fileName + dir + "/", false);
                        }
                    } else if (((String) response.elementAt(j)).charAt(0) != 'l' && !((String) response.elementAt(j)).startsWith("total")) {
                        downloadRemote(fileName + dir, false);
                    }
                }
                // Every call moves back up out of the directory it changed into, so the caller's
                // working directory is as before for its remaining entries.
                ftpClient.changeDir("..");
            } catch (Exception e) {
                if (debug) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * True for a single path segment: non-empty, without "/" or the local separator, and neither
     * "." nor "..". For "a.txt" it is true; for "../x" or "sub/a" it is false.
     */
    private boolean isPlainEntryName(String name) {
        return name.length() > 0
                && name.indexOf('/') < 0
                && name.indexOf(fileSeparator.charAt(0)) < 0
                && !name.equals(".")
                && !name.equals("..");
    }

    /**
     * Handles the drive choice and the remote list. Picking a drive puts its root in localDirField
     * and moves the local list there. For remote rows the event's item is the row index. With
     * Shift, every row between the anchor and the clicked row is selected; with Ctrl, the clicked
     * row is selected and becomes the anchor; a plain click leaves only the clicked row selected.
     */
    public void itemStateChanged(ItemEvent event) {
        //Change the drive
        if (event.getItemSelectable() == driveChoice) {
            localDirField.setText(driveChoice.getSelectedItem());
            localList.changeDirectory(localDirField.getText());
        }

         //Select files from the remoteList
       if (event.getItemSelectable() == remoteList) {
         if (shiftDown) {
            //Clear all selections
            int curIndex = selectedIndex;
            // Shift range: with anchor 3, a click on row 6 selects rows 3, 4, 5 and 6, and a click
            // on row 1 selects 1, 2 and 3. The anchor itself does not move.
            int clickedIndex = Integer.parseInt(event.getItem().toString());
            clearRemoteSelection();
            //Select all between
            if (clickedIndex >= curIndex) {
               for (int z = curIndex; z <= clickedIndex; z++) {
                  remoteList.select(z);
                }
            } else {
               for (int z = clickedIndex; z <= curIndex; z++) {
                  remoteList.select(z);
               }
            }
         } else if (ctrlDown) {
            selectedIndex = Integer.parseInt(event.getItem().toString());
            remoteList.select(selectedIndex);
         } else {
            // In multiple mode a click only toggles its row, so clearing first turns a plain click
            // into single selection.
            selectedIndex = Integer.parseInt(event.getItem().toString());
            clearRemoteSelection();
            remoteList.select(selectedIndex);
         }
      }
    }

    public void mouseReleased(MouseEvent event) {
    }

    public void keyTyped(KeyEvent event) {
    }

    /**
     * Only remoteList registers this key listener, so these flags follow Shift and Ctrl while it
     * has focus; keyReleased clears them.
     */
    public void keyPressed(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_SHIFT) {
            shiftDown = true;
        }
        if (event.getKeyCode() == KeyEvent.VK_CONTROL) {
            ctrlDown = true;
        }
    }

    /**
     * Rebuilds the remote list from a LIST of the current server directory, then shows that
     * directory's path in remoteDirField. It returns at once when the checkConnection probe fails.
     * Rows are "./" and "../" first, then directories with a trailing "/" in listing order, then
     * files; symlinks and the "total" line are left out.
     */
    public void listRemote() {

        PolicyEngine.assertPermission(PermissionID.NETIO);
        PolicyEngine.assertPermission(PermissionID.FILEIO);
        PolicyEngine.assertPermission(PermissionID.PROPERTY);
        if (!checkConnection()) return;

        Vector response = new Vector();
        BufferedReader stream = null;
        try {
            ftpClient.prepareDataConnection();
            stream = ftpClient.getDataReader();
            // The reply is read in both branches, so it does not stay queued behind the next
            // command; only its logging depends on debug.
            if( debug )  logArea.append(ftpClient.lastCommand + "\n");
            if( debug )  logArea.append(ftpClient.getResponse());
            else  ftpClient.getResponse();
            String s = null;
            while ((s = stream.readLine()) != null) {
                response.addElement(s);
            }
            stream.close();
        } catch (java.net.SocketException e) {
            try {
                stream.close();
            } catch (IOException f) {
                showError("Socket Error.","Can't close the socket.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The list is hidden while it is rebuilt and shown again only after every line has been
        // parsed.
        remoteList.setVisible(false);
        remoteList.removeAll();

        String dir;
        int j;

        // Three nested handlers give separate outcomes: a NullPointerException gets a format
        // warning, an ArrayIndexOutOfBoundsException also empties the list, and any other
        // exception is only printed.
        try {
            try {
                try {
                    int folderCount = 2;
                    remoteList.add("./");
                    remoteList.add("../");
                    for (j = 0; j < response.size(); j++) {
                        // Same column rule as in downloadRemote: past eight tokens the eighth
                        // marks where the name starts, and the name is the rest of the line, here
                        // also trimmed.
                        StringTokenizer tokenizer = new StringTokenizer((String) response.elementAt(j));
                        //Skip the first 7 tokens
                        if (tokenizer.countTokens() > 8) {
                            for (int k = 1; k < 8; k++) {
                                tokenizer.nextToken();
                            }
                        }
                        //The name of the dir or file follows the next token
                        String name = tokenizer.nextToken();
                        dir = (String) response.elementAt(j);
                        dir = dir.substring(dir.lastIndexOf(name) + name.length() + 1, dir.length()).trim();

                        //If this is a directory
                        if (((String) response.elementAt(j)).charAt(0) == 'd') {
                            if (dir.compareTo(".") != 0 && dir.compareTo("..") != 0) {
                                // Directories are inserted at folderCount, which starts right
                                // after "./" and "../". They stay above all files, in listing
                                // order, while files are appended at the end.
                                remoteList.add(dir + "/", folderCount++);
                            }
                        } else if (((String) response.elementAt(j)).charAt(0) != 'l' && !((String) response.elementAt(j)).startsWith("total")) {
                            remoteList.add(dir);
                        }
                    } //for
                    remoteList.setVisible(true);
                    // Sends a second PWD through getRemoteDir, so the field shows the path as the
                    // server reports it.
                    remoteDirField.setText(getRemoteDir());

                }
                catch(NullPointerException e)  {    showError("Directory Listing is  not","compatible with the FTP Client."); }

            }
            catch (ArrayIndexOutOfBoundsException e)  {    showError("Improper List command.","Verify that the host is L8 type");
                     remoteList.removeAll();
            }
        }
        catch (Exception e) {   e.printStackTrace();  }
    }

    /**
     * Sends PWD and returns the text between the first two double quotes of the reply; for `257
     * "/pub" is the current directory` that is "/pub". A reply without quotes makes substring
     * fail, and the catch shows an error and returns "???". The DISPLAY parameter, not debug,
     * decides whether the command and reply are logged.
     */
    public String getRemoteDir() {
        String response = null;
        String s = null;
        try {
            ftpClient.sendPwd();
            response = ftpClient.getResponse();
            if( display.compareTo("true") == 0 ) { logArea.append(ftpClient.lastCommand + "\n"); }
            if( display.compareTo("true") == 0 ) { logArea.append(response); }

            int first = response.indexOf('\"');
            s = response.substring(first + 1, response.indexOf('\"', first + 1));
            return s;
         } catch(Exception e)  {   showError("The FTP server is not compatible.","Remote browsing will be disabled" ); return "???"; }

    }

    /**
     * Builds a new host, port, user and password dialog on each call, prefilled from the current
     * fields, and centres it on the screen. Its CONNECT and CANCEL buttons report to
     * actionPerformed, which reads the fields and logs in. port must not be null; an empty port
     * shows "21".
     */
    public void showConnectDialog() {
        connectFrame = new Frame("Connect To:");
        connectFrame.setSize(380, 170);
        int X = 0, Y = 0;
        X = Toolkit.getDefaultToolkit().getScreenSize().width;
        Y = Toolkit.getDefaultToolkit().getScreenSize().height;
        // Centring: on a 1024 by 768 screen the 380 by 170 frame goes to x = 512 - 190 = 322 and y
        // = 384 - 85 = 299.
        X = X / 2 - connectFrame.getSize().width / 2;
        Y = Y / 2 - connectFrame.getSize().height / 2;
        connectFrame.setLocation(X, Y);
        connectFrame.addWindowListener(new HideOnCloseListener());

        hostField = new TextField(server, 13);
        hostField.setFont(new Font("Courier", Font.PLAIN, 15));
        if( port.length() > 0 )
            portField = new TextField(port, 2);
        else portField = new TextField("21", 2);
        portField.setFont(new Font("Courier", Font.PLAIN, 15));
        userField = new TextField( userName, 10);
        userField.setFont(new Font("Courier", Font.PLAIN, 15));
        passwordField = new TextField(password, 10);
        passwordField.setEchoChar('*');
        passwordField.setFont(new Font("Courier", Font.PLAIN, 16));
        hostLabel = new Label("Host");
        userLabel = new Label("Username");
        passwordLabel = new Label("Password");

        Panel pan = new Panel();
        pan.add(hostLabel);
        pan.add(hostField);
        pan.add(portField);

        Panel pan2 = new Panel();
        pan2.add(userLabel);
        pan2.add(userField);

        Panel pan3 = new Panel();
        pan3.add(passwordLabel);
        pan3.add(passwordField);

        dialogConnectButton = new Button("  CONNECT  ");
        dialogConnectButton.addActionListener(this);
        cancelButton = new Button("  CANCEL   ");
        cancelButton.addActionListener(this);

        Panel pan4 = new Panel();
        // The single passiveCheckbox from init is placed in this dialog, so the state set here is
        // what every later login passes to setPassive. An AWT component has only one parent, so
        // each new dialog takes it over.
        pan4.add(passiveCheckbox);
        pan4.add(dialogConnectButton);
        pan4.add(cancelButton);

        connectFrame.setLayout(new GridLayout(4, 1, 5, 2));
        connectFrame.add(pan);
        connectFrame.add(pan2);
        connectFrame.add(pan3);
        connectFrame.add(pan4);
        connectFrame.setBackground(Color.lightGray);
        connectFrame.setVisible(true);
    }

    /**
     * Deletes a local file, or a directory after deleting everything in it depth first, since
     * File.delete removes only empty directories. Only files are logged, and a false result from
     * delete is ignored, so an entry that cannot be deleted just stays.
     */
    public void deleteLocal(String fileName) {

          File f = new File(fileName);
          if (f.isDirectory()) {
             String[] names = f.list();
             for (int i = 0; i < names.length; i++) {
                deleteLocal(fileName + fileSeparator + names[i]);
             }
             f.delete();
          } else {
                if ( debug ) System.out.println("Deleting " + fileName);
                logArea.append("Deleting " + fileName + "\n");
                f.delete();
         }
     }
    /**
     * Dispatches every action by comparing the event source with each known component. The tests
     * are separate ifs, not an else-if chain, so each event is checked against all of them, and an
     * early return inside a branch skips the rest. Remote actions usually check connected and the
     * checkConnection probe before opening a dialog or sending commands.
     */
    public void actionPerformed(ActionEvent event) {
         if (event.getSource() == helpButton) {
            showHelp(this, true);
         }
        if (event.getSource() == aboutButton) {
            Action okAction = new Action("OK" ) {
                public void perform(Object sender) {
                }
            };
            AboutDialog about = new AboutDialog("ABOUT: ", okAction);
        }

        // Enter in the local field moves the list to the typed path when it is a directory;
        // otherwise the list stays where it is and is only reread.
        if (event.getSource() == localDirField) {
            localList.changeDirectory(localDirField.getText());
            refreshLocalList();
        }

        // Enter in the remote field changes to the typed path. The reply is read only after
        // changeDir returns normally, and then the list is rebuilt.
        if ((event.getSource() == remoteDirField) && connected) {
            try {
                try {
                    ftpClient.changeDir(remoteDirField.getText());
                } catch( FileNotFoundException fe ) {
                    // A FileNotFoundException from changeDir is reported as refused, and the field
                    // is reset to the server's real current directory.
                    showError("This operation is not allowed","or the directory doesn't exist.");
                    remoteDirField.setText(getRemoteDir());
                    return ;
                }
            } catch (Exception e) {
                    showError("Can't change directory","or connection was lost.\n");
                    return;
            }

            if( debug ) { logArea.append(ftpClient.getResponse());} else { ftpClient.getResponse(); }
            listRemote();
        }

        if (event.getSource() == remoteList) {
            // Only rows ending in "/" are directories; activating a file row does nothing. The row
            // is the event's command: a double-click leaves it unselected.
            if (event.getActionCommand().endsWith("/")) {
                try {
                    // The row text is passed as is, so "sub/" is relative to the current remote
                    // directory, "../" goes up and "./" stays.
                    ftpClient.changeDir(event.getActionCommand());
                    if( debug ) logArea.append(ftpClient.lastCommand + "\n");
                    if( debug )  logArea.append(ftpClient.getResponse());
                    else  ftpClient.getResponse();
                } catch (Exception e) {   if( debug ) logArea.append(e.toString());   }
                listRemote();
            }
        }

        // Connect only opens the dialog; the login itself runs when the dialog's CONNECT button
        // fires.
        if ((event.getSource() == connectButton)&& !connected )  {
            showConnectDialog();
        }
        if ((event.getSource() == disconnectButton)&& connected)  {
            // A failed probe has already cleared the session inside checkConnection, so this
            // branch just returns.
            if (!checkConnection()) return;
            hostStatusLabel.setText("NO HOST");
            remoteDirField.setText("");
            remoteList.setVisible(false);
            remoteList.removeAll();
            remoteList.setVisible(true);
            connected = false;
             // Same teardown order as in checkConnection: quit, permissions, temp file, then the
             // last command and reply are logged; any failure only appends the exception text.
             try { ftpClient.quit(); PolicyEngine.assertPermission(PermissionID.NETIO);
             PolicyEngine.assertPermission(PermissionID.FILEIO);
             PolicyEngine.assertPermission(PermissionID.PROPERTY);
             PolicyEngine.assertPermission(PermissionID.EXEC);       if (tempFile.exists()) {  tempFile.delete();  }    if( debug ) logArea.append(ftpClient.lastCommand + "\n");   logArea.append(ftpClient.getResponse());
             } catch (Exception e)  {   logArea.append(e.toString());  }
        }

        if ((event.getSource() == cancelButton))  {
            // Cancel only hides the dialog; the next Connect builds a new one.
            connectFrame.setVisible(false);
        }

        // OK on the password prompt built in start: the typed text replaces password, while the
        // server, port and user name still come from the page parameters.
        if ((event.getSource() == passwordOkButton))  {
            password = passwordInput.getText();
            passwordFrame.setVisible(false);
            if (!connected) {
               PolicyEngine.assertPermission(PermissionID.NETIO);
               PolicyEngine.assertPermission(PermissionID.FILEIO);
               PolicyEngine.assertPermission(PermissionID.PROPERTY);
               PolicyEngine.assertPermission(PermissionID.EXEC);
               // The handlers nest from specific to general. NoRouteToHostException and
               // ConnectException are SocketExceptions and so IOExceptions, which is why they are
               // caught inside the IOException handler. A port like "abc" fails Integer.parseInt
               // and reaches the last handler as a fatal error.
               try {
                  try {
                     try {
                        try {
                           // Login order: a new FtpConnection for server and port, whose
                           // construction may fail with host-lookup, routing or refused-connection
                           // errors; then the passive flag is set, the first waiting reply is
                           // read, login is sent and its reply read, and a non-empty remoteDir is
                           // entered. connected turns true right after login, and a later failure
                           // resets it.
                           try  { ftpClient = new FtpConnection(server, Integer.parseInt(port)); } catch (UnknownHostException uhe )
                           { logArea.append(uhe.toString() + "\n");  connected = false; showError("Unable to reslove the host name.", "Check the host name and try to login again.");  return;  }
                           catch (NoRouteToHostException nrthe)  {   logArea.append(nrthe.toString() + "\n");  connected = false; showError("Unable to reach the host.","Verify that the host is up and try to login again.");   return;   }
                        }  catch (java.net.ConnectException ce)  {  logArea.append(ce.toString() + "\n");  connected = false;
                              showError("Connection refused by the remote computer.","The host is not allowed to open an FTP session.");
                              return;
                        }
                        ftpClient.setPassive(passiveCheckbox.getState());
                        if( debug ) logArea.append(ftpClient.getResponse());
                         else  ftpClient.getResponse();
                        ftpClient.login(userName, password);
                        connected = true;
                            if( debug ) logArea.append(ftpClient.getResponse());
                        else  ftpClient.getResponse();
                        if (remoteDir.length()>0) {
                           ftpClient.changeDir(remoteDir);
                           if( debug ) logArea.append(ftpClient.getResponse());
                           else  ftpClient.getResponse();
                        }
                     } catch (FtpTransferException fte)  { logArea.append(fte.toString() + "\n");  connected = false;
                        showError("Wrong Username or Password.", "Try to login again.");        return;
                     }
                  } catch (IOException ex)   {  logArea.append(ex.toString() + "\n");  showError("Unable to connect.", "Try to login again.");   connected = false; return; }
               } catch (Exception e) {
                  logArea.append(e.toString() + "\n");
                  e.printStackTrace();         showError("Fatal connection error!!!", "");
                  connected = false;  return;
               }
               // Only a complete login reaches this point: the host label shows the server and the
               // first listing is loaded.
               hostStatusLabel.setText(server);
               listRemote();
          }
        }

        // CONNECT first copies the dialog fields into server, port, userName and password, so a
        // later reconnect reuses them. It then hides the dialog and runs the same login sequence
        // as the password prompt.
        if( (event.getSource() == dialogConnectButton) ) {
            server = hostField.getText();
            port = portField.getText();
            userName = userField.getText();
            password = passwordField.getText();
            if (!connected) {
                connectFrame.setVisible(false);
               PolicyEngine.assertPermission(PermissionID.NETIO);
               PolicyEngine.assertPermission(PermissionID.FILEIO);
               PolicyEngine.assertPermission(PermissionID.PROPERTY);
               PolicyEngine.assertPermission(PermissionID.EXEC);
               try {
                  try {
                     try {
                        try {
                           try  { ftpClient = new FtpConnection(server, Integer.parseInt(port)); } catch (UnknownHostException uhe )
                           { connectFrame.setVisible(false); logArea.append(uhe.toString() + "\n");  connected = false; showError("Unable to reslove the host name.", "Check the host name and try to login again.");  return;  }
                           catch (NoRouteToHostException nrthe)  {   logArea.append(nrthe.toString() + "\n");  connected = false; showError("Unable to reach the host.","Verify that the host is up and try to login again.");   return;   }
                        }  catch (java.net.ConnectException ce)  {  connectFrame.setVisible(false); logArea.append(ce.toString() + "\n");  connected = false;
                              showError("Connection refused by the remote computer.","The host is not allowed to open an FTP session.");
                              return;
                        }
                        ftpClient.setPassive(passiveCheckbox.getState());
                        if( debug ) logArea.append(ftpClient.getResponse());
                         else  ftpClient.getResponse();
                        ftpClient.login(userName, password);
                        connected = true;
                            if( debug ) logArea.append(ftpClient.getResponse());
                        else  ftpClient.getResponse();
                        if (remoteDir.length()>0) {
                           ftpClient.changeDir(remoteDir);
                           if( debug ) logArea.append(ftpClient.getResponse());
                           else  ftpClient.getResponse();
                        }
                     } catch (FtpTransferException fte)  { connectFrame.setVisible(false); logArea.append(fte.toString() + "\n");  connected = false;
                        showError("Wrong Username or Password.", "Try to login again.");        return;
                     }
                  } catch (IOException ex)   {  connectFrame.setVisible(false); logArea.append(ex.toString() + "\n");  showError("Unable to connect.", "Try to login again.");   connected = false; return; }
               } catch (Exception e) {  connectFrame.setVisible(false); logArea.append(e.toString() + "\n");
                  e.printStackTrace();         showError("Fatal connection error!!!", "");
                  connected = false;  return;
               }
               hostStatusLabel.setText(server);
               listRemote();
          }
        }

        // PUT uploads each selected local row from the current local directory. Rows ending in the
        // separator are directories and are uploaded with keepName false, so their tree is
        // mirrored; files pass true. The transfer dialog is created first because sendFile uses
        // it. After the batch the remote list is reloaded and the local selection cleared.
        if ((event.getSource() == putButton))  {
            String[] selectedFiles = localList.getSelectedItems();
            if (selectedFiles.length>0 && connected ) {
                  if (!checkConnection()) return;
                  transferDialog = new TransferProgressFrame();
                 transferDialog.setVisible(true);
               for (int i = 0; i<selectedFiles.length; i++) {
                  String location = localList.getCurrentPath();
                  try {
                     String temp = selectedFiles[i];
                     boolean keep = true;
                     if (temp.endsWith(fileSeparator)) { keep = false; }
                     // Joins with a separator only when the current path lacks one: "C:\" +
                     // "a.txt" gives "C:\a.txt", and "/home/u" + "a.txt" gives "/home/u/a.txt".
                     if (location.endsWith(fileSeparator)) {
                        uploadLocal(location + temp,keep);
                     } else {
                        uploadLocal(location + fileSeparator + temp,keep);
                     }

                    // One more reply is read after each item and logged only in debug mode.
                    if( debug ) logArea.append(ftpClient.getResponse());
                    else  ftpClient.getResponse();
                  } catch (Exception e) {    e.printStackTrace(); }
               }
               try {
                  listRemote();
                  localList.deselectAll();
                  transferDialog.setVisible(false);
                  transferDialog.dispose();
               } catch (Exception e) {    e.printStackTrace(); }
            }
        }

        // GET downloads each selected remote row. For each row the current remote directory is
        // fetched with PWD and the row appended. "/pub" and "x/" give "/pub/x/", a directory
        // downloaded with keepRemoteName false so its tree is mirrored, while "/pub/a.bin" keeps
        // true and lands directly in the local directory.
        if ((event.getSource() == getButton)) {
            String[] selectedFiles = remoteList.getSelectedItems();
            if (selectedFiles.length>0 && connected ) {
            if (!checkConnection()) return;
                transferDialog = new TransferProgressFrame();
               transferDialog.setVisible(true);
               for (int i = 0; i<selectedFiles.length; i++) {
               try {
                  String location = getRemoteDir();
                  if (!location.endsWith("/")) {
                     location += "/";
                  }
                  location += selectedFiles[i];
                  boolean keep = true;
                  if (location.endsWith("/")) keep = false;
                  downloadRemote(location, keep);
                   // After each item one more reply is read, logged when DISPLAY is "true", and
                   // the local list is reread so new files show at once.
                   if( display.compareTo("true") == 0 )  logArea.append(ftpClient.getResponse());
                  else ftpClient.getResponse();
                  refreshLocalList();
                       } catch (Exception e)   {     e.printStackTrace();    }
            }
            transferDialog.setVisible(false);
            transferDialog.dispose();
            // The remote selection is cleared once the whole batch is done.
            clearRemoteSelection();
            }
       }

        // Local Delete asks for confirmation first. The OK action reads the selection when it
        // runs, deletes each selected row resolved against the current local directory, recursing
        // into directories, and then rereads the list.
        if ((event.getSource() == deleteLocalButton))  {
            PolicyEngine.assertPermission(PermissionID.NETIO);
            PolicyEngine.assertPermission(PermissionID.FILEIO);
            PolicyEngine.assertPermission(PermissionID.PROPERTY);
            PolicyEngine.assertPermission(PermissionID.EXEC);
            if (localList.getSelectedItems().length > 0) {
                Action okAction = new Action("OK" ) {
                     // File normalises the trailing separator of directory rows, so "sub/" and
                     // "sub" name the same path.
                     public void perform(Object sender) {   for (int selected : localList.getSelectedIndexes()) {  deleteLocal(new File(localList.getCurrentPath(), localList.getItem(selected)).getPath());  }   refreshLocalList();   }
                   };
                 Action cancelAction = new Action("Cancel" ) { public void perform(Object sender) { } };
                 ConfirmDialog dialog = new ConfirmDialog("Delete selected files? ", okAction, cancelAction);

            }
        }

        // Local View applies to a selected row that is not a directory.
        if ((event.getSource() == viewLocalButton) && !localList.getSelectedItem().endsWith(fileSeparator)) {
            PolicyEngine.assertPermission(PermissionID.NETIO);
            PolicyEngine.assertPermission(PermissionID.FILEIO);
            PolicyEngine.assertPermission(PermissionID.PROPERTY);
            PolicyEngine.assertPermission(PermissionID.EXEC);
            try {
                // On Windows the file goes to rundll32 with shell32's OpenAs_RunDLL entry, which,
                // as the help text says, prompts for a program. A three-character field like "C:\"
                // already ends in the separator, so none is added ("C:\" + "a.txt"); otherwise
                // "C:\data" + "\" + "a.txt".
                if( fileSeparator.compareTo("\\") == 0 ) {
                   if( display.compareTo("true") == 0 )  logArea.append("Opening remote File with Rundll32\n");
                   if( localDirField.getText().length() == 3 )
                       Runtime.getRuntime().exec("rundll32 shell32.dll,OpenAs_RunDLL " + localDirField.getText() + localList.getSelectedItem());
                   else
                       Runtime.getRuntime().exec("rundll32 shell32.dll,OpenAs_RunDLL " + localDirField.getText() + fileSeparator + localList.getSelectedItem());
                } else {
                    // Elsewhere, files up to 550000 bytes are read in 4096-character chunks into a
                    // FileDisplayFrame; larger ones only get a message.
                    if ( new File(localDirField.getText() + fileSeparator + localList.getSelectedItem()).length() <= 550000 ) {
                         FileReader in = new FileReader(localDirField.getText() + fileSeparator + localList.getSelectedItem());
                         BufferedReader inL = new BufferedReader(in);
                         FileDisplayFrame displayFrame = new FileDisplayFrame();
                         char fileBuffer[] = new char[4096];
                         int readLen = 0;
                         while ((readLen = inL.read(fileBuffer)) != -1) {
                            displayFrame.appendText(new String(fileBuffer, 0, readLen));
                         }
                         inL.close();
                         displayFrame.show();
                     }
                     else {
                         Action okAction = new Action("OK" ) {
                                public void perform(Object sender) {  }
                            };
                         MessageDialog2 dialog = new MessageDialog2("File Open Error", "The file you selected is to large to be viewed.", "Use a local text editor to view this file." ,okAction);

                     }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if( debug ) logArea.append(e.toString() + "\n");
            }
        }

        // DirInfo lists every entry of the current local directory, sorted by StringQuickSort, as
        // a fixed-width line: the name padded on the right to at least 20 characters, the size
        // padded on the left to 12, two spaces and the modification date. Example: "a.txt" of 1234
        // bytes becomes "a.txt" plus 15 spaces, then 8 spaces and "1234". Longer names are not
        // cut.
        if ((event.getSource() == localDirInfoButton))  {
            PolicyEngine.assertPermission(PermissionID.NETIO);
            PolicyEngine.assertPermission(PermissionID.FILEIO);
            PolicyEngine.assertPermission(PermissionID.PROPERTY);
            PolicyEngine.assertPermission(PermissionID.EXEC);
            try {
                File cwd = new File(localList.getCurrentPath());
                FileDisplayFrame displayFrame = new FileDisplayFrame();
                String[] names = cwd.list();
                StringQuickSort.sort(names);
                for (int i = 0; i < names.length;i++) {
                    File f = new File(localDirField.getText() + fileSeparator + names[i]);
                    String fileName = f.getName();
                    while ( fileName.length () < 20 )
                        fileName = fileName + " ";
                    String fileSize = "" + f.length();
                    while(fileSize.length () < 12 )
                     fileSize = " " + fileSize;
                    String dateModified = "" + new Date(f.lastModified());
                    displayFrame.appendText(fileName + fileSize + "  " + dateModified + "\n");
                }
                displayFrame.show();
            } catch (Exception e)  {
                e.printStackTrace();
            }
        }

        if( (event.getSource() == refreshLocalButton )) refreshLocalList();

        // Local Rename opens an input dialog only when a single row is selected. On OK, both the
        // old and the new name are resolved against the current local directory.
        if ((event.getSource() == renameLocalButton) ) {
            PolicyEngine.assertPermission(PermissionID.NETIO);
            PolicyEngine.assertPermission(PermissionID.FILEIO);
            PolicyEngine.assertPermission(PermissionID.PROPERTY);
            PolicyEngine.assertPermission(PermissionID.EXEC);
            Action okAction = new Action("OK" ) {
                public void perform(Object sender) {
                    if (renameField.getText() != null) {
                        File f = new File(localList.getCurrentPath(), localList.getSelectedItem());
                        File renamed = new File(localList.getCurrentPath(), renameField.getText());
                        if( debug ) logArea.append("Trying to rename " + f.toString()  + "\n");
                        if( debug ) logArea.append("As: " + renamed.toString()  + "\n");
                        if( debug ) System.out.println("Renaming" + f.toString() + "to" + renamed.toString());
                        // A refused rename is told; the debug line reports whether the new name
                        // exists afterwards.
                        if (!f.renameTo(renamed)) showError("This operation is not allowed!","Check the directory permissions.");
                        if( debug ) logArea.append( renamed.exists()+ "\n" );
                        refreshLocalList();
                    }
                }
            };
            Action cancelAction = new Action("Cancel" ) {
                public void perform(Object sender) {
                }
            };
            // A new field for each dialog, so the OK action reads this dialog's text.
            renameField= new TextField(20);
            if( localList.getSelectedItem()  != null )  {
                InputDialog dialog = new InputDialog("Rename " + localList.getSelectedItem() + " to:", renameField, okAction, cancelAction);
            }
        }

        // Local ChangeDir passes the typed text to changeDirectory, which switches only to an
        // existing directory; the field is updated only in that case.
        if ((event.getSource() == changeLocalDirButton)) {
            PolicyEngine.assertPermission(PermissionID.NETIO);
            PolicyEngine.assertPermission(PermissionID.FILEIO);
            PolicyEngine.assertPermission(PermissionID.PROPERTY);
            PolicyEngine.assertPermission(PermissionID.EXEC);
            Action okAction = new Action("OK" ) { public void perform(Object sender) {  if (dirField.getText() != null) {  if (localList.changeDirectory(dirField.getText())) { localDirField.setText(localList.getCurrentPath()); }  } } };
            Action cancelAction = new Action("Cancel" ) {  public void perform(Object sender) { } };
            dirField = new TextField(25);
            InputDialog dialog = new InputDialog("Change directory", dirField, okAction, cancelAction);
        }

        // Local MakeDir creates the typed name below the current local directory and rereads the
        // list whether or not mkdir succeeded.
        if ((event.getSource() == makeLocalDirButton)) {
            Action okAction = new Action("OK" ) {
                public void perform(Object sender) {
                    if (dirField.getText() != null) {  new File(localList.getCurrentPath(), dirField.getText()).mkdir();  }    localList.reloadEntries();
                }
            };
            Action cancelAction = new Action("Cancel" ) {
                public void perform(Object sender) {
                }
            };
            dirField = new TextField(25);
            InputDialog dialog = new InputDialog("Make directory" + " (relative name)", dirField, okAction, cancelAction);
        }

        // Remote Delete needs a selection, a session and a good probe. On confirmation each
        // selected row is passed to deleteRemote, relative to the current remote directory, and
        // the list is rebuilt.
        if ((event.getSource() == deleteRemoteButton )&& (remoteList.getSelectedItems().length > 0)&& connected) {
            if (!checkConnection()) return;

            Action okAction = new Action("OK" ) {
                public void perform(Object sender) {
                   for (String fileName : remoteList.getSelectedItems()) {  deleteRemote(fileName); }
                   listRemote();
                }
            };
             Action cancelAction = new Action("Cancel" ) {
                public void perform(Object sender) {
                }
            };
            ConfirmDialog dialog = new ConfirmDialog("Delete all selected files? ", okAction, cancelAction);
        }

        // Remote View downloads the single selected file into tempFile, in the mode the checkbox
        // sets, and then opens it the same way local View does. An older temp file is removed
        // first, so the existence test below reflects only this download.
        if ((event.getSource() == viewRemoteButton )) {
            PolicyEngine.assertPermission(PermissionID.NETIO);
            PolicyEngine.assertPermission(PermissionID.FILEIO);
            PolicyEngine.assertPermission(PermissionID.PROPERTY);
            PolicyEngine.assertPermission(PermissionID.EXEC);
            if (tempFile.exists()) { tempFile.delete();}
            if (connected) {
                if (remoteList.getSelectedItem() == null) {
                    return;
                }
                if (!checkConnection()) return;
                if (!remoteList.getSelectedItem().endsWith("/")) {
                    try {
                        transferDialog = new TransferProgressFrame();
                        transferDialog.setVisible(true);

                        receiveFile(tempFile.getAbsolutePath(), remoteList.getSelectedItem());
                        if( debug ) logArea.append(ftpClient.getResponse());
                        else  ftpClient.getResponse();
                        transferDialog.setVisible(false);
                        transferDialog.dispose();
                    } catch (Exception e) {    if( debug ) e.printStackTrace(); }
                  try {
                    // Windows is recognised by a backslash in the separator; there, a temp file
                    // missing after the download is reported instead of opened.
                    if( fileSeparator.indexOf("\\") >= 0) {
                       if ( tempFile.exists() ) {
                          if( display.compareTo("true") == 0 ) logArea.append("Opening remote File with Rundll32\n");
                          Runtime.getRuntime().exec("rundll32 shell32.dll,OpenAs_RunDLL " + tempFile.getAbsolutePath());
                        } else {
                           showError("File doesn't exist!", "Error while downloading to a local directory");
                       }
                    }  else { if (new File(tempFile.getAbsolutePath ( ) ).length() <= 550000) {
                              FileReader in = new FileReader(tempFile.getAbsolutePath ( ));
                              BufferedReader inL = new BufferedReader(in);
                              FileDisplayFrame displayFrame = new FileDisplayFrame();
                              char fileBuffer[] = new char[4096];
                              int readLen = 0;
                              while ((readLen = inL.read(fileBuffer)) != -1) {
                                 displayFrame.appendText(new String(fileBuffer, 0, readLen));
                              }
                              inL.close();
                              displayFrame.show();
                           }   else {
                              Action okAction = new Action("OK" ) {
                                   public void perform(Object sender) {
                                   }
                                  };
                              MessageDialog2 dialog = new MessageDialog2("File Open Error", "The file you selected is to large to be viewed.", "Use a local text editor to view this file." ,okAction); }
                        }
                  } catch(Exception je) {
                      je.printStackTrace();
                      if (debug) {
                          logArea.append(je.toString() + "\n");
                      }
                  }
              }
              transferDialog.dispose();
            }
        }

        if ((event.getSource() == refreshRemoteButton) && connected) listRemote();

        // Remote Rename sends the selected row and the typed name to renameFile, both relative to
        // the current remote directory, then rebuilds the list; failures reach logArea only in
        // debug mode.
        if ((event.getSource() == renameRemoteButton ) && connected && (remoteList.getSelectedItem() != null )) {
            if (!checkConnection()) return;
            Action okAction = new Action("OK" ) {
                public void perform(Object sender) {
                    if (renameField.getText() != null) {

                        try {
                            ftpClient.renameFile(remoteList.getSelectedItem(), renameField.getText());
                            if( debug ) logArea.append(ftpClient.lastCommand + "\n");
                            if( debug ) logArea.append(ftpClient.getResponse());
                            else  ftpClient.getResponse();
                            listRemote();
                        } catch (Exception e) {    if( debug ) logArea.append(e.toString());  }
                    }
                }
            };
            Action cancelAction = new Action("Cancel" ) {
                public void perform(Object sender) {
                }
            };

            renameField= new TextField(20);
            if( remoteList.getSelectedItem()  != null )  {
                InputDialog dialog = new InputDialog("Rename " + remoteList.getSelectedItem() + " to?", renameField, okAction, cancelAction);
            }
        }

        // Remote DirInfo shows the raw LIST lines of the current remote directory, unparsed, in a
        // FileDisplayFrame; after a socket error it still shows what was read.
        if ((event.getSource() == remoteDirInfoButton) && connected) {
           if (!checkConnection()) return;
            BufferedReader in = null;
            FileDisplayFrame displayFrame;
            try {
                ftpClient.prepareDataConnection();
                PolicyEngine.assertPermission(PermissionID.NETIO);
                in = ftpClient.getDataReader();
                if( display.compareTo("true") == 0 )  {  logArea.append(ftpClient.lastCommand + "\n");  logArea.append(ftpClient.getResponse()); }
                else   ftpClient.getResponse();
                displayFrame = new FileDisplayFrame();
                try {
                    String line;
                    while ((line = in.readLine()) != null) {
                        displayFrame.appendText(line + "\n");
                    }
                    in.close();
                    displayFrame.show();
                } catch (java.net.SocketException e) {
                    try {
                        in.close();
                        displayFrame.show();
                    } catch (IOException f) {
                        if( debug ) logArea.append("can't close");
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Remote ChangeDir sends the typed path. The list is rebuilt even when changeDir fails, so
        // it shows whatever directory the server is in.
        if ((event.getSource() == changeRemoteDirButton) && connected) {
             if (!checkConnection()) return;
            Action okAction = new Action("OK" ) {
                public void perform(Object sender) {
                    if (dirField.getText() != null) {
                        try {
                            ftpClient.changeDir(dirField.getText());
                            if( debug ) logArea.append(ftpClient.lastCommand + "\n");
                            if( debug ) logArea.append(ftpClient.getResponse());
                            else  ftpClient.getResponse();
                        } catch (Exception e) {
                            if( debug ) logArea.append(e.toString());
                        }
                    }
                    listRemote();
                }
            };
            Action cancelAction = new Action("Cancel" ) {
                public void perform(Object sender) {
                }
            };
            dirField = new TextField(20);
            InputDialog dialog = new InputDialog("Change directory to:", dirField, okAction, cancelAction);
        }

        // Site sends the typed text with sendSite and logs the reply in debug mode; no listing is
        // reloaded.
        if ((event.getSource() == siteButton) && connected) {
             if (!checkConnection()) return;
            Action okAction = new Action("OK" ) {
                public void perform(Object sender) {

                    if (siteField.getText() != null) {
                        try {
                           ftpClient.sendSite(siteField.getText());
                           if( debug ) logArea.append(ftpClient.lastCommand + "\n");
                           if( debug ) logArea.append(ftpClient.getResponse());
                           else  ftpClient.getResponse();
                        } catch (Exception e) {
                             if( debug ) logArea.append(e.toString());
                        }
                    }
                }
            };
            Action cancelAction = new Action("Cancel" ) {
                public void perform(Object sender) {
                }
            };
            siteField = new TextField(20);
            InputDialog dialog = new InputDialog("Site ", siteField, okAction, cancelAction);
        }

        // Remote MakeDir creates the typed name through makeDir and rebuilds the list whether or
        // not that worked.
        if ((event.getSource() == makeRemoteDirButton) && connected) {
             if (!checkConnection()) return;
            Action okAction = new Action("OK" ) {
                public void perform(Object sender) {
                    if (dirField.getText() != null) {
                        try  {
                           ftpClient.makeDir(dirField.getText());
                           if( debug ) logArea.append(ftpClient.lastCommand +  "\n");
                           if( debug ) logArea.append(ftpClient.getResponse());
                           else  ftpClient.getResponse();
                        } catch (Exception e) {
                            if( debug ) logArea.append(e.toString());
                        }
                    }
                    listRemote();
                }
            };
            Action cancelAction = new Action("Cancel" ) {
                public void perform(Object sender) {
                }
            };
            dirField = new TextField(20);
            InputDialog dialog = new InputDialog("Make Directory", dirField, okAction, cancelAction);
        }
    }

    public void mouseEntered(MouseEvent event)  {
        // Only buttons change colour and show their label; the cast to Button below depends on that
        // test.
        if( event.getSource() instanceof Button )  {
            Component button = (Component) event.getSource();
            button.setBackground(hoverBgColor);
            button.setForeground(hoverTextColor);
            // The hovered button's label goes to the browser status line; any other component
            // shows the applet name.
            getAppletContext().showStatus(((Button) button).getLabel());
        }
        else  getAppletContext().showStatus("Unlimited FTP Applet");
    }

    /**
     * Restores the plain colours set in init; the status line is reset for every component,
     * buttons or not.
     */
    public void mouseExited(MouseEvent event) {
        if( event.getSource() instanceof Button )  {
           Component button = (Component) event.getSource();
           button.setBackground ( buttonBgColor );
           button.setForeground ( textColor );
        }
           getAppletContext().showStatus( "Unlimited FTP Applet");
    }

    /**
     * Clears the flags set in keyPressed, so range or add selection lasts only while the key is
     * held down.
     */
    public void keyReleased(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_SHIFT) shiftDown = false;
        if (event.getKeyCode() == KeyEvent.VK_CONTROL) ctrlDown = false;
    }

    /**
     * Deletes a remote file, or a remote directory tree when the name ends in "/". For a directory
     * it enters it, reads its listing, deletes each entry by its bare name, steps back with ".."
     * and removes the directory by the name it was given, so that name must be valid from the
     * parent. Example: "old/" holding "a.txt" and "sub/" runs changeDir("old/"),
     * deleteFile("a.txt"), then the same steps for "sub/" ending in removeDir("sub/"), and finally
     * changeDir("..") and removeDir("old/").
     */
    public void deleteRemote(String fileName) {
        String dir = null;
        BufferedReader in = null;
        int j;

       if (!fileName.endsWith("/")) {
            try {
               if( debug ) System.out.println("Deleting " + fileName);
               logArea.append("Deleting " + fileName + "\n");
               // Failures are printed only in debug mode, so a batch goes on with the next name.
               ftpClient.deleteFile(fileName);
               logArea.append(ftpClient.getResponse());
           } catch (Exception e) {        if( debug ) e.printStackTrace();   }
        } else {
            try {
               ftpClient.changeDir(fileName);
               Vector commandResponse = new Vector();
               // The listing is read completely before any entry is deleted.
               try {
                   ftpClient.prepareDataConnection();
                   PolicyEngine.assertPermission(PermissionID.NETIO);
                   PolicyEngine.assertPermission(PermissionID.FILEIO);
                   PolicyEngine.assertPermission(PermissionID.PROPERTY);
                   PolicyEngine.assertPermission(PermissionID.EXEC);
                   in = ftpClient.getDataReader();
                   logArea.append(ftpClient.lastCommand + "\n");
                   logArea.append(ftpClient.getResponse());
                   String s = null;
                   while ((s = in.readLine()) != null) {
                       commandResponse.addElement(s);
                   }
                   in.close();
               } catch (java.net.SocketException e) {
                   try {
                       in.close();
                   } catch (IOException f) {
                       if( debug ) logArea.append("can't close");
                   }
               } catch (Exception e) {
                     if( debug ) e.printStackTrace();
                }

               for (j = 0; j < commandResponse.size(); j++) {

                   // Same column rule as in listRemote: past eight tokens the eighth marks where
                   // the name starts.
                   StringTokenizer tok = new StringTokenizer((String) commandResponse.elementAt(j));
                   //Skip the first 7 tokens
                   if (tok.countTokens() > 8) {
                       for (int k = 1; k < 8; k++) {
                           tok.nextToken();
                       }
                   }
                   //The name of the dir or file follows the next token
                   String name = tok.nextToken();
                   dir = (String) commandResponse.elementAt(j);
                   dir = dir.substring(dir.lastIndexOf(name) + name.length() + 1,dir.length());

                   //If this is a directory
                   if (((String) commandResponse.elementAt(j)).charAt(0) == 'd') {
                       if (dir.compareTo(".") != 0 && dir.compareTo("..") != 0) {
                           deleteRemote(dir + "/");
                       }
                   } else if (((String) commandResponse.elementAt(j)).charAt(0) != 'l' && !((String) commandResponse.elementAt(j)).startsWith("total")) {
                       deleteRemote(dir);
                   }
           }
           // Back in the parent, the directory is removed by the name given; it is empty if every
           // entry was deleted.
           ftpClient.changeDir("..");
           ftpClient.removeDir(fileName);
        } catch (Exception e) {
            if( debug ) e.printStackTrace();
        }
      }
    }

    /**
     * Registers a "Title|Text" help entry for each main component, keyed by the component object
     * itself. It has to run after every keyed component exists, since Hashtable rejects a null
     * key; init calls it last.
     */
    public void initHelpTexts ( ) {
         helpTexts.put(driveChoice,"Drive Selection|This Option lists all the drives on your system. Select the one which you wish to access.");
         helpTexts.put(putButton,"PUT Button|Initiate the transfer of all selected files or folders");
         helpTexts.put(getButton,"GET Button|Retreive all the selected files or folders.");
         helpTexts.put(localList,"Local File Listing|This list shows all files located on your system in the current working directory. You can select multiple files by pressing and holding down the CTRL or SHIFT keys.");
         helpTexts.put(remoteList,"Remote File Listing|This list shows all files on the Remote Host. You can select multiple files by pressing and holding down the CTRL or SHIFT keys.");
         helpTexts.put(localDirField,"Local Directory|This Textfield displays your current working directory on your local hard drive");
         helpTexts.put(remoteDirField,"Remote Directory|This Textfield displays your current working directory on the host.");
         helpTexts.put(helpButton,"Help Button|Displays a window with help descriptions for all the functions of the Unlimited FTP applet.");
         helpTexts.put(deleteLocalButton,"Local Delete Button|Delete the selected file or directory on your local hard drive.");
         helpTexts.put(deleteRemoteButton,"Remote Delete Button|Delete the selected file or directory on the remote host.");
         helpTexts.put(viewLocalButton,"Local View Button|View the contents of the selected file. You will be prompted to select an application with which the file should be open.");
         helpTexts.put(viewRemoteButton,"Remote View Button|View the contents of the selected file.  You will be prompted to select an application with which the file should be open.");
         helpTexts.put(refreshLocalButton,"Local Refresh Button|Refresh the local file list to reflect your most recent transfers.");
         helpTexts.put(refreshRemoteButton,"Remote Refresh Button|Refresh the remote file list to reflect you most recent transfers.");
         helpTexts.put(makeLocalDirButton,"Local Make Directory Button|Make a directory on your local hard drive.  Directory will be created as a subdirectory of your current working directory.");
         helpTexts.put(makeRemoteDirButton,"Remote Make Directory Button|Make a directory on the remote host.  Directory will be created as a subdirectory of your current working directory.");
         helpTexts.put(changeLocalDirButton,"Local Change Directory Button|Change your current working directory on your local hard drive.");
         helpTexts.put(changeRemoteDirButton,"Remote Change Directory Button|Change your current working directory on the remote host.");
         helpTexts.put(localDirInfoButton,"Local Directory Info Button|View details of the files in your current working directory on your local hard drive.");
         helpTexts.put(remoteDirInfoButton,"Remote Directory Info Button|View details of the files in your current working directory on the remote directroy.");
         helpTexts.put(renameLocalButton,"Local Rename Button|Renames the selected file on your local hard drive.");
         helpTexts.put(renameRemoteButton,"Remote Rename Button|Renames the selected file on the remote directory");
         helpTexts.put(siteButton,"Remote Site Command|To better control the remote files, you can send a Site command.");
         helpTexts.put(asciiCheckbox,"File transfer mode|Switch transfer mode to ASCII.");
         helpTexts.put(binaryCheckbox,"File transfer mode|Switch transfer mode to Binary.");
         helpTexts.put(connectButton,"Show Connect Dialog|Connect to the Remote Host. You will have to specify the host name, user name and password.");
         helpTexts.put(disconnectButton,"Disconnect from the host|You will have to disconnect after all the transfers are finished.");
         helpTexts.put(aboutButton,"Display Author Information|Click here if you wish to see the author and license information.");
  }

   /**
    * Applet lifecycle hook that runs after init and each time the page is shown again. It acts
    * only when AUTOCONNECT is "true". With an empty password it opens a small password prompt
    * whose OK button logs in through actionPerformed; otherwise it logs in directly with the
    * parameter values, unless a session is already open. The login sequence and error messages
    * match the connect dialog's.
    */
   public void start() {
       PolicyEngine.assertPermission(PermissionID.NETIO);
       PolicyEngine.assertPermission(PermissionID.FILEIO);
       if ( autoConnect.compareTo("true") == 0) {
           if (password.length() < 1) {
                 passwordFrame = new Frame("Enter your Password:");
                 passwordFrame.setSize(300, 100);
                 int X = 0, Y = 0;
                 X = Toolkit.getDefaultToolkit().getScreenSize().width;
                 Y = Toolkit.getDefaultToolkit().getScreenSize().height;
                 // Centring: on a 1024 by 768 screen the 300 by 100 prompt goes to x = 512 - 150 =
                 // 362 and y = 384 - 50 = 334.
                 X = X / 2 - passwordFrame.getSize().width / 2;
                 Y = Y / 2 - passwordFrame.getSize().height / 2;
                 passwordFrame.setLocation(X, Y);
                 passwordFrame.setBackground(Color.lightGray);
                 passwordFrame.addWindowListener(new HideOnCloseListener());
                 passwordInput = new TextField(20);
                 passwordInput.setFont(new Font("Courier", Font.PLAIN, 16));
                 passwordInput.setEchoChar('*');
                 passwordOkButton = new Button("OK");
                 // The OK button reports to this applet, whose actionPerformed reads passwordInput
                 // and runs the login.
                 passwordOkButton.addActionListener(this);
                 passwordFrame.setLayout(new FlowLayout());
                 passwordFrame.add(passwordInput);
                 passwordFrame.add(passwordOkButton);
                 passwordFrame.setVisible(true);
          } else {
           if (!connected) {
                 try {
                     try {
                         try {
                             try {
                             try  { ftpClient = new FtpConnection(server, Integer.parseInt(port)); } catch (UnknownHostException uhe )
                             { logArea.append(uhe.toString() + "\n");  connected = false; showError("Unable to reslove the host name.", "Check the host name and try to login again.");  return;  }
                             catch (NoRouteToHostException nrthe)  {   logArea.append(nrthe.toString() + "\n");  connected = false; showError("Unable to reach the host.","Verify that the host is up and try to login again.");   return;   }
                         }  catch (ConnectException ce)  {  logArea.append(ce.toString() + "\n");  connected = false;
                               showError("Connection refused by the remote computer.","The host is not allowed to open an FTP session.");
                               return;
                         }
                         ftpClient.setPassive(passiveCheckbox.getState());
                         if( debug ) logArea.append(ftpClient.getResponse());
                         else  ftpClient.getResponse();
                         ftpClient.login(userName, password);
                         connected = true;
                         if( debug ) logArea.append(ftpClient.getResponse());
                             else  ftpClient.getResponse();
                         if (remoteDir.length()>0) {
                            ftpClient.changeDir(remoteDir);
                            if( debug ) logArea.append(ftpClient.getResponse());
                            else  ftpClient.getResponse();
                         }
                      } catch (FtpTransferException fte) {     logArea.append(fte.toString() + "\n");
                        connected = false;
                        showError("Wrong Username or Password.","Try to login again.");
                        return;
                    }
                  } catch (IOException fe)    {
                      logArea.append(fe.toString() + "\n");
                      showError("Unable to connect.","Try to login again.");
                      connected = false;
                      return;
                  }
              } catch (Exception e)  {
                   logArea.append(e.toString() + "\n");
                   e.printStackTrace();
                   showError("Fatal connection error!!!","");
                   connected = false;
                   return;
              }
             // A complete login shows the server name and loads the first listing.
             hostStatusLabel.setText(server);
             listRemote();
            }
          }
      }
      else return;
   }

     /**
      * Deselects each selected remote row by index; the indexes are read once before the loop.
      */
     public void clearRemoteSelection() {
         int selectedItems[] = remoteList.getSelectedIndexes();
         for(int i=0; i<selectedItems.length; i++)  remoteList.deselect(selectedItems[i]);
     }

     /**
      * Returns each of the 26 roots A:\ to Z:\ for which File reports a directory, in letter
      * order; a missing or unreachable drive is left out.
      */
     public String[] listDrives ( ) {
        Vector drives = new Vector();
        String[] drvs = {
                "A:\\","B:\\","C:\\","D:\\","E:\\","F:\\","G:\\","H:\\","I:\\","J:\\","K:\\",
                "L:\\","M:\\","N:\\","O:\\","P:\\","Q:\\","R:\\","S:\\","T:\\","U:\\","V:\\",
                "W:\\","X:\\","Y:\\","Z:\\" };

        for (int i = 0; i < drvs.length; i++) {
            if (new File(drvs[i]).isDirectory()) drives.addElement(drvs[i]);
        }
        String[] fileList = new String[drives.size()];
        for( int i = 0; i < drives.size ( ); i++ ) {   fileList[i] =   drives.elementAt(i).toString ( );  }
        return fileList;
    }

    /**
     * Applet lifecycle hook that runs once before start. It reads the page parameters, parses the
     * colour strings, creates every component and registers this applet as their listener. It lays
     * out the banner, the directory fields, the two lists with their button columns, the mode
     * checkboxes, the log and the bottom buttons, and finally fills the help table. Order matters:
     * logArea is created first, localDirField before localList, and fileSeparator is read from
     * localList.
     */
    public void init() {
        PolicyEngine.assertPermission(PermissionID.NETIO);
        PolicyEngine.assertPermission(PermissionID.FILEIO);
        PolicyEngine.assertPermission(PermissionID.PROPERTY);
        PolicyEngine.assertPermission(PermissionID.EXEC);
        logArea = new TextArea("UNLIMITED FTP-JAVA Client\n", 4, 95, TextArea.SCROLLBARS_VERTICAL_ONLY );
        logArea.setBackground(Color.white);
        logArea.setEditable(false);
        logArea.setFont(new Font("Courier", Font.PLAIN, 11));
        getCodeBase();
        String tempFileName = "tempftpfile.tmp";
        // The relative name puts the temp file in the working directory of the virtual machine.
        tempFile = new File(tempFileName);
        userName = getParameter("USER");
        password = getParameter("PASS");
        server = getParameter("SERVER");
        remoteDir = getParameter("REMOTEDIR");
        port = getParameter("PORT");
        passive = getParameter("PASSIVE");
        background = getParameter("BACKGROUND");
        buttonBackground = getParameter("BUTTONBACKGROUND");
        mouseOverButtonColor= getParameter("buttonColorOnMouseOver");
        buttonTextColor = getParameter("buttonTextColor");
        mouseOverTextColor=getParameter("buttonTextColorOnMouseOver");
        localOptions = getParameter("localoptions");
        remoteOptions = getParameter("remoteoptions");
        asciiOrBinary = getParameter("ASCBIN");
        display = getParameter("DISPLAY");
        autoConnect = getParameter("AUTOCONNECT");
        passiveCheckbox = new Checkbox("Passive Mode", false);
        // Only exact "true" ticks passive mode; the checkbox is shown later in the connect dialog.
        if (passive.compareTo("true") == 0) { passiveCheckbox.setState(true);  }

        // Only a DEBUG value of exactly "false" turns debugging off.
        if ( getParameter("DEBUG").compareTo("false") == 0 )
             debug = false;

        bannerPanel = new ImageLinkBanner( this , "http://vendor.example/images/banner.gif" , "http://vendor.example/" );

        Panel topPanel = new Panel(new BorderLayout(5,5));
        topPanel.add(bannerPanel, BorderLayout.CENTER);
        // Each colour parameter must hold three comma-separated integers: "125,125,125" gives
        // Color(125, 125, 125). Fewer tokens throw NoSuchElementException, and a non-number throws
        // NumberFormatException.
        StringTokenizer buttonBgTok= new StringTokenizer(buttonBackground,",");
        String red = buttonBgTok.nextToken();
        String green = buttonBgTok.nextToken();
        String blue = buttonBgTok.nextToken();
        buttonBgColor = new Color(Integer.parseInt(red),Integer.parseInt(green),Integer.parseInt(blue));

        StringTokenizer hoverBgTok= new StringTokenizer(mouseOverButtonColor,",");
        red = hoverBgTok.nextToken();
        green = hoverBgTok.nextToken();
        blue = hoverBgTok.nextToken();
        hoverBgColor = new Color(Integer.parseInt(red),Integer.parseInt(green),Integer.parseInt(blue));

        StringTokenizer hoverTextTok= new StringTokenizer(mouseOverTextColor,",");
        red = hoverTextTok.nextToken();
        green = hoverTextTok.nextToken();
        blue = hoverTextTok.nextToken();
        hoverTextColor = new Color(Integer.parseInt(red),Integer.parseInt(green),Integer.parseInt(blue));

        StringTokenizer textTok= new StringTokenizer(buttonTextColor,",");
        red = textTok.nextToken();
        green = textTok.nextToken();
        blue = textTok.nextToken();
        textColor = new Color(Integer.parseInt(red),Integer.parseInt(green),Integer.parseInt(blue));

        buttons =        new  Vector();
        // localDirField must exist before LocalFileList is built, because its constructor writes
        // the start directory into it.
        localDirField =  new TextField(12);
        localDirField.addActionListener(this);
        localDirField.addMouseListener(this);
        localLabel=      new Label("Local File System",Label.CENTER);
        hostStatusLabel= new Label("NO HOST",Label.CENTER);
        localLabel.setForeground(Color.blue);
        hostStatusLabel.setForeground(Color.blue);
        localLabel.setFont(new Font("helvetica", Font.BOLD, 12));
        hostStatusLabel.setFont(new Font("helvetica", Font.BOLD, 12));
        remoteDirField=  new TextField(12);
        remoteDirField.addActionListener(this);
        remoteDirField.addMouseListener(this);

        localList = new LocalFileList(this,10);
        localList.addMouseListener(this);
        // The separator comes from the local list, which read the file.separator property.
        fileSeparator = localList.getSeparator();
        remoteList= new List(10);
        remoteList.addActionListener(this);
        remoteList.addMouseListener(this);
        remoteList.addKeyListener(this);
        remoteList.addItemListener(this);
        // In multiple mode each click toggles its row; itemStateChanged then applies the single,
        // Ctrl and Shift rules.
        remoteList.setMultipleMode(true);

        // Each button is also put into buttons, so the loop below colours it and registers this
        // applet for its actions and mouse events.
        putButton=         new Button("PUT");
        buttons.addElement(putButton);
        connectButton= new Button("Connect");
        buttons.addElement(connectButton);
        disconnectButton= new Button("Disconnect");
        buttons.addElement(disconnectButton);
        getButton=         new Button("GET");
        buttons.addElement(getButton);
        deleteLocalButton=  new Button("Delete");
        buttons.addElement(deleteLocalButton);
        viewLocalButton=    new Button("View");
        buttons.addElement(viewLocalButton);
        localDirInfoButton= new Button("DirInfo");
        buttons.addElement(localDirInfoButton);
        refreshLocalButton= new Button("Refresh");
        buttons.addElement(refreshLocalButton);
        renameLocalButton=  new Button("Rename");
        buttons.addElement(renameLocalButton);
        changeLocalDirButton=   new Button("ChangeDir");
        buttons.addElement(changeLocalDirButton);
        makeLocalDirButton=    new Button( "MakeDir");
        buttons.addElement(makeLocalDirButton);


        deleteRemoteButton= new Button("Delete");
        buttons.addElement(deleteRemoteButton);
        viewRemoteButton=     new Button("View");
        buttons.addElement(viewRemoteButton);
        remoteDirInfoButton=  new Button("DirInfo");
        buttons.addElement(remoteDirInfoButton);
        refreshRemoteButton=  new Button("Refresh");
        buttons.addElement(refreshRemoteButton);
        renameRemoteButton=   new Button("Rename");
        buttons.addElement(renameRemoteButton);
        changeRemoteDirButton=new Button("ChangeDir");
        buttons.addElement(changeRemoteDirButton);
        makeRemoteDirButton=  new Button("MakeDir");
        buttons.addElement(makeRemoteDirButton);
        siteButton=         new  Button("Site");
        buttons.addElement(siteButton);
        aboutButton = new Button("About");
        buttons.addElement(aboutButton);
        helpButton= new  Button("Help");
        buttons.addElement(helpButton);

        Panel all= new Panel(new BorderLayout(5,5));
        new Panel(new BorderLayout());
        Panel centerPan= new Panel(new GridLayout(1,2,5,5));
        Panel bottomPan= new Panel(new GridLayout(1,6,5,5));
        Panel dirDisp= new Panel(new GridLayout(1,2,5,5));
        Panel localPanel= new Panel(new BorderLayout(5,5));
        // Seven rows for the seven local buttons, and eight for the eight remote ones.
        Panel localButtons= new Panel(new GridLayout(7,1,5,5));
        Panel remotePanel= new Panel(new BorderLayout(5,5));
        Panel remoteButtons= new Panel(new GridLayout(8,1,5,5));
        Panel dirDispLocal = new Panel(new BorderLayout());
        String[] listDrives;
        // With a backslash separator the drive roots are probed; elsewhere the only choice is the
        // separator itself, "/", the file system root.
        if( fileSeparator.indexOf("\\") >= 0 )
           listDrives = listDrives();
        else {
             listDrives = new String[1];
             listDrives[0] = fileSeparator;
         }
        driveChoice = new Choice();
        for (int i = 0; i < listDrives.length; i++) {  driveChoice.add(listDrives[i]);  }
        // Preselects the drive matching the start directory, such as "C:\", which LocalFileList
        // wrote into the field.
        driveChoice.select(localDirField.getText());
        driveChoice.addItemListener(this);
        driveChoice.addMouseListener(this);
        dirDispLocal.add(driveChoice,BorderLayout.WEST);
        dirDispLocal.add(localDirField, BorderLayout.CENTER);

        for (int i=0; i<buttons.size(); i++) {
            Button tempButton = (Button) buttons.elementAt(i);
            tempButton.setBackground(buttonBgColor);
            tempButton.setForeground( textColor );
            tempButton.addActionListener(this);
            tempButton.addMouseListener(this);

        }

        Panel labelDisp = new Panel(new GridLayout(1,2,5,5));
        labelDisp.add(localLabel);
        labelDisp.add(hostStatusLabel);
        // The two labels head the local and remote directory fields below them.
        topPanel.add(labelDisp, BorderLayout.SOUTH);
        dirDisp.add(dirDispLocal);
        dirDisp.add(remoteDirField);
        localButtons.add(deleteLocalButton);
        localButtons.add(viewLocalButton);
        localButtons.add(localDirInfoButton);
        localButtons.add(refreshLocalButton);
        localButtons.add(renameLocalButton);
        localButtons.add(changeLocalDirButton);
        localButtons.add(makeLocalDirButton);
        localPanel.add(localList,BorderLayout.CENTER);
        // Only exact "true" adds the local button column; otherwise the list fills the pane.
        if( localOptions.compareTo("true") == 0)
           localPanel.add(localButtons,BorderLayout.WEST);
        remoteButtons.add(deleteRemoteButton);
        remoteButtons.add(viewRemoteButton);
        remoteButtons.add(remoteDirInfoButton);
        remoteButtons.add(refreshRemoteButton);
        remoteButtons.add(renameRemoteButton);
        remoteButtons.add(changeRemoteDirButton);
        remoteButtons.add(makeRemoteDirButton);
        remoteButtons.add(siteButton );
        remotePanel.add(remoteList,BorderLayout.CENTER);
        if( remoteOptions.compareTo("true") == 0 )
            remotePanel.add(remoteButtons,BorderLayout.EAST);
        centerPan.add(localPanel);
        centerPan.add(remotePanel);

        Panel transferPanel = new Panel();
        transferModeGroup= new CheckboxGroup();
        asciiCheckbox = new Checkbox("ASCII",transferModeGroup,false);
        binaryCheckbox = new Checkbox("BINARY",transferModeGroup,true);
        transferPanel.add(asciiCheckbox);
        transferPanel.add(binaryCheckbox);
        asciiCheckbox.addMouseListener(this);
        binaryCheckbox.addMouseListener(this);
        if( asciiOrBinary.compareTo("asc") == 0 )
             asciiCheckbox.setState(true);

         //Create the bottom panel based o the autoconnect preference
         if( autoConnect.compareTo("false") == 0 ) {
              bottomPan.add(helpButton);
              bottomPan.add(connectButton );
              bottomPan.add(putButton);
              bottomPan.add(getButton);
              bottomPan.add(disconnectButton);
              bottomPan.add(aboutButton);
         }
         else {
             //empty labels take the place of the connect buttons
             bottomPan.add(helpButton);
             bottomPan.add(  new Label());
             bottomPan.add(putButton);
             bottomPan.add(getButton);
             bottomPan.add( new Label());
             bottomPan.add(aboutButton);
         }

         Panel middlePan = new Panel(new BorderLayout());
         middlePan.add(dirDisp,BorderLayout.NORTH);
         middlePan.add(centerPan,BorderLayout.CENTER);
         middlePan.add(transferPanel,BorderLayout.SOUTH);

        // Only "true" adds the log. Otherwise logPanel is a one-cell grid holding just the
        // buttons, where the SOUTH constraint has no effect.
        if( display.compareTo("true") == 0 ) { //Display the log
            logPanel = new Panel(new BorderLayout());
            logPanel.add(logArea,BorderLayout.CENTER);
            logPanel.add(bottomPan,BorderLayout.SOUTH);
        }
        else {  //else dont show the log area
            logPanel = new Panel(new  GridLayout(1,1));
            logPanel.add(bottomPan,BorderLayout.SOUTH);

       }

        all.add(topPanel,BorderLayout.NORTH);
        all.add(middlePan,BorderLayout.CENTER);
        all.add(logPanel,BorderLayout.SOUTH);

        setLayout(new BorderLayout());
        // The page background uses the same "r,g,b" format as the button colours.
        StringTokenizer backgroundTok= new StringTokenizer(background,",");
        String bgRed = backgroundTok.nextToken();
        String bgGreen = backgroundTok.nextToken();
        String bgBlue = backgroundTok.nextToken();
        setBackground( new Color(Integer.parseInt(bgRed),Integer.parseInt(bgGreen),Integer.parseInt(bgBlue)));
        //Show the applet
        add(all,BorderLayout.CENTER);
        // Runs last, once every component used as a help key exists.
        initHelpTexts ( );
    }

    /**
     * Shows help either as a full page for all components or as a popup for one. With fullhelp it
     * builds an HTML table from every help entry, in the Hashtable's own order, and runs
     * JavaScript in the page through JSObject to open a window named help and write the table into
     * it. Otherwise it looks up the clicked component and shows its title and text; a component
     * without an entry gets nothing.
     */
    public void showHelp ( Object source , boolean fullhelp ) {
        if( fullhelp ) {
          //Show the full help menu
          Enumeration allTheHelpTexts = helpTexts.elements();
          String temp;
          String entireHelpText = "<HEAD><TITLE>Help Menu</TITLE></HEAD><BODY><center><h1>ON-LINE HELP</h1><b>To get help from the applet page, right-click on any object located on the applet area.</b> <table width=90% border=5>";
          int winHeight = 500;
          int winWidth  = 600;
          String closeButton = "<form><input type='button' value='Close' onClick='self.close()'></form>";
          try {
                 // Window features for window.open, here
                 // "top=50,left=100,...,width=600,height=500".
                 String winArgs = "top=50,left=100,menubar=no,resizable=yes,scrollbars=yes,status=no,width="+winWidth+",height="+winHeight;
                 String cmd="var help=window.open('','help',\""+winArgs+"\")";
                 JSObject myBrowser = JSObject.getWindow(this);
                 while( allTheHelpTexts.hasMoreElements() ) {
                         String helpText = allTheHelpTexts.nextElement().toString();
                         // Each entry is split at its first "|": "PUT Button|Initiate..." gives a
                         // bold first cell "PUT Button" and a second cell with the rest.
                         temp = "<tr><td><br><b>"+helpText.substring(0,helpText.indexOf("|"))+"</b></td>";
                         helpText = "<td>"+helpText.substring(helpText.indexOf("|")+1,helpText.length())+"</td></tr>";
                         entireHelpText = entireHelpText+temp+helpText;
                 }
                 entireHelpText = entireHelpText+closeButton+"</table></center></BODY>";
                 // The whole page is written inside a double-quoted JavaScript string, and the
                 // close button's markup uses only single quotes so it fits inside; help texts
                 // must not contain double quotes.
                 myBrowser.eval(cmd+";help.document.write(\""+entireHelpText+"\")");
          }
          catch(Exception e2) {  e2.printStackTrace ( ); }
        }
        else   {
            //Show the help according to the source
            String temp = "";
            //Found the help text for this component
            if( helpTexts.containsKey(source)) {
               // Right-click path from mousePressed: "GET Button|Retreive..." gives the title "GET
               // Button" and the rest as instructions.
               temp= (String)helpTexts.get(source);
               String title = temp.substring(0,temp.indexOf("|"));
               String instructions = temp.substring(temp.indexOf("|")+1,temp.length());
               helpPopup = new MessageDialog(200,250,title,instructions);
            }
        }
    }


    /**
     * Uploads one local file to the given remote path in the mode the BINARY checkbox selects,
     * shows progress in transferDialog, logs a summary and reloads the remote list. Binary mode
     * copies bytes after setBinaryMode; ASCII mode copies characters through a reader and a
     * writer. An unopenable local file or a null value ends with a permissions message and an IO
     * failure with a host message, both returning before the reload; other exceptions are logged
     * and the reload still happens.
     */
    public void sendFile(String inputFile, String outputFile) throws IOException {
        // transferDialog must be set by the caller; it is hidden while the remote side is opened
        // and shown again once the output stream exists.
        transferDialog.setVisible(false);
        transferDialog.setAction(new File(inputFile).getName () );
        PolicyEngine.assertPermission(PermissionID.NETIO);
        PolicyEngine.assertPermission(PermissionID.FILEIO);
        PolicyEngine.assertPermission(PermissionID.PROPERTY);
        PolicyEngine.assertPermission(PermissionID.EXEC);
        if (binaryCheckbox.getState()) {
            // Handlers nest from specific to general: FileNotFoundException, a local file that
            // cannot be opened, sits inside the IOException handler so it gets its own message.
            try {
                  try {
                     try {
                        try {
                           ftpClient.setBinaryMode();
                           logArea.append("Switching to Binary mode\n");
                           logArea.append(ftpClient.lastCommand + "\n");
                           logArea.append(logResponse(ftpClient.getResponse()));
                           // The local file is opened before the remote one, so a missing local
                           // file fails before a remote file is opened.
                           BufferedInputStream in = new BufferedInputStream(new FileInputStream(inputFile));
                           BufferedOutputStream out;
                           // A refused remote file closes the local one before the error is told.
                           try { out = ftpClient.openBinaryOutput(outputFile); } catch (IOException refused) { in.close(); throw refused; }
                           transferDialog.setVisible(true);
                           logArea.append(logResponse(ftpClient.getResponse()));
                           int total = 0;
                           logArea.append(ftpClient.lastCommand + "\n");
                           logArea.append("Transfering in Binary Mode " + inputFile + "\n");
                           // The bytes available before the first read are taken as the file size
                           // for the percentage: a 10240-byte file reads as 10240 and shows 100
                           // after five 2048-byte chunks.
                           int reportInterval = in.available();
                           int bufferSize = 2048;
                           int lastBytes = 0;
                           int reportLevel = 3;
                           double speed = 0;
                           int updateCount = 0;
                           long startReport = (new Date()).getTime();
                           int bytesRead = 0;
                           byte[] buffer = new byte[bufferSize];
                           while ((bytesRead = in.read(buffer)) != -1) {
                              out.write(buffer, 0, bytesRead);
                              total += bytesRead;
                              // Progress is updated every reportLevel-th chunk. speed, in KB per
                              // second since the start, is computed after each update, so the
                              // dialog shows the previous update's value, and 0 the first time.
                              // Once past 30 chunks the step becomes speed / 4 + 1, so at 100 KB/s
                              // every 26th chunk is reported.
                              if( updateCount++ % reportLevel  == 0) {
                                 com.ms.wfc.app.Application.doEvents();
                                 transferDialog.update((int) Math.round(((double) total / reportInterval) * 100.),total,speed );
                                 speed = ((double)total/1024) /((((double)new Date().getTime())-startReport)/1000);

                                 if( updateCount > 30 ) reportLevel = (int) ((Math.round(speed)/4)+ 1 );

                              }
                           }
                           double seconds =(((double)new Date().getTime())-startReport)/1000;
                           double kbRate = ((double)total/1024)/seconds;
                           in.close();
                           out.flush();
                           out.close();
                           // The rate is cut to one digit after the decimal point: 123.456 shows
                           // as "123.4".
                           logArea.append("Done.  Transfered " + total +
                           " bytes in " + seconds +
                           " seconds (" +  new String(""+kbRate).substring(0,new String(""+kbRate).indexOf(".")+2)+"KBps)\n");
                        } catch(java.io.FileNotFoundException fnfe ) {
                           showError("This operation is not allowed!","Check the directory permissions." );
                           return;
                        }
                      } catch(NullPointerException npe )  {
                          showError("This operation is not allowed!","Check the directory permissions." );
                          return;
                      }
                  } catch (IOException e1)  {
                      showError("Unable to reach the host!","Make sure you are still connected.");
                      return;
                  }
              } catch(Exception je) {
                  je.printStackTrace();
                  logArea.append( je.toString() + "\n");        showError("Unable to tranfer the file.","Logout and try agian!" );
            }
         } else {

            try {
               try {
                  try {
                     try {
                        try {
                           // ASCII mode prepares the data connection itself, logging the command
                           // and reply, before opening the local reader and the remote writer.
                           ftpClient.prepareDataConnection();
                           logArea.append(ftpClient.lastCommand + "\n");
                           logArea.append(logResponse(ftpClient.getResponse() + "\n"));
                           FileReader in = new FileReader(inputFile);
                           BufferedReader inInt = new BufferedReader(in);
                           BufferedWriter out;
                           try { out = ftpClient.openAsciiWriter(outputFile); } catch (IOException refused) { inInt.close(); throw refused; }
                           transferDialog.setVisible(true);
                           logArea.append(logResponse(ftpClient.getResponse()));
                           int total = 0;
                           logArea.append(ftpClient.lastCommand + "\n");
                           logArea.append("Transfering in Ascii Mode " + inputFile + "\n");
                           // The percentage compares characters written with the file length: a
                           // 4096-byte plain ASCII file shows 100 after one full chunk.
                           long bytesToSend = new File(inputFile).length();
                           int transferTicker = 0;
                           double speed = 0;
                           int reportInterval = 10;
                           long startReport = (new Date()).getTime();
                           int readLen;
                           char[] fileBuffer = new char[4096];
                           while ((readLen = inInt.read(fileBuffer)) != -1) {
                              out.write(fileBuffer, 0, readLen);
                              total += readLen;
                              // Same reporting as binary mode, with 4096-character chunks and a
                              // first step of 10. Once past 30 chunks the dialog also gets the
                              // count and speed directly, and the step becomes speed / 4 + 1.
                              if (transferTicker++ % reportInterval == 0) {
                              com.ms.wfc.app.Application.doEvents();
                                 transferDialog.update((int) Math.round(((double) total / bytesToSend) * 100.),total,speed);
                                 speed = ((double)total/1024) /((((double)new Date().getTime())-startReport)/1000);
                                 if (transferTicker > 30) {
                                         transferDialog.setBytesDone(total);
                                         transferDialog.setSpeed(speed);
                                         reportInterval=(int)((Math.round(speed)/4)+1);
                                  }
                               }
                            }
                           double seconds =(((double)new Date().getTime())-startReport)/1000;
                           double kbRate = ((double)total/1024)/seconds;
                           inInt.close();
                           out.flush();
                           out.close();
                           logArea.append("Done.  Transfered " + total +
                              " bytes in " + seconds +
                              " seconds (" +  new String(""+kbRate).substring(0,new String(""+kbRate).indexOf(".")+2)+"KBps)\n");
                        } catch (FileNotFoundException fnf ) {
                           showError("This operation is not allowed!","Check the directory permissions." );
                           return;
                       }
                     } catch (NullPointerException t)    {
                         showError("This operation is not allowed!","Check the directory permissions." );
                         return;
                     }
                  } catch (FileNotFoundException e2 )  {
                     showError("This operation is not allowed!","Check the directory permissions." );
                     return;
                  }
              } catch (IOException ioe)  {
                   showError("Unable to reach the host!","Make sure you are still connected.");
                   return;
              }
            } catch(Exception je) {
                je.printStackTrace();
                logArea.append( je.toString() + "\n");
                showError("Unable to tranfer the file.","Logout and try agian!" );
           }
     }
        // Reached after success and after the generic failure handler; the other handlers return
        // first.
        listRemote();
   }

    /**
     * Downloads one remote file into the given local path in the mode the BINARY checkbox selects,
     * shows progress, logs a summary and rereads the local list. The local file is created only
     * after the remote stream opens, so a refused remote name leaves no empty local file. Errors
     * map to the same messages as in sendFile, and a socket error during the copy is treated as
     * the end of the data.
     */
    public void receiveFile(String newFile, String remoteFile) throws IOException {
        transferDialog.setVisible(false);
        transferDialog.setAction(remoteFile);
        PolicyEngine.assertPermission(PermissionID.NETIO);
        PolicyEngine.assertPermission(PermissionID.FILEIO);
        PolicyEngine.assertPermission(PermissionID.PROPERTY);
        if (binaryCheckbox.getState()) {
           try {

               try {
                 try {
                   try {
                       ftpClient.setBinaryMode();
                       if( display.compareTo("true") == 0 ) logArea.append(ftpClient.lastCommand + "\n");
                       if( display.compareTo("true") == 0 ) logArea.append(ftpClient.getResponse());
                       else ftpClient.getResponse();
                       // The remote stream is opened first; the dialog appears only after that
                       // succeeds.
                       FilterInputStream in = ftpClient.openBinaryInput(remoteFile);
                       transferDialog.setVisible(true);
                       BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(newFile));
                       if( display.compareTo("true") == 0 ) logArea.append(ftpClient.lastCommand + "\n");
                       // The reply is kept because it carries the expected size used for the
                       // percentage. For "150 Opening BINARY mode data connection for a.bin (1234
                       // bytes)." the text between the last "(" and the space before the last "b"
                       // is "1234". A reply without that part leaves the size unknown, at 0.
                       String ret =  ftpClient.getResponse();
                       if( display.compareTo("true") == 0 ) logArea.append(ret);
                       int total = 0;
                       if( display.compareTo("true") == 0 ) logArea.append("Transfering in Binary mode " + newFile + "\n");
                       // the expected size is taken from the "(N bytes)" part of the reply
                       long bytesToRecieve = 0;
                       try { bytesToRecieve=  Long.parseLong( ret.substring(ret.lastIndexOf("(")+1,ret.lastIndexOf("b")-1)); } catch (RuntimeException noSize) { }
                       int transferTicker = 0;
                       int reportInterval = 10;
                       int bufferSize = 4096;
                       double speed = 0;
                       long startReport = (new Date()).getTime();
                       int bytesRead = 0;
                       byte[] buffer= new byte[bufferSize];
                       double seconds;
                       double kbRate;
                       // A SocketException while reading ends the copy like the end of the stream:
                       // timing is taken, both streams are closed and the summary is logged as
                       // usual.
                       try {
                           while ((bytesRead = in.read(buffer)) != -1) {
                               out.write(buffer, 0, bytesRead);
                               total+=bytesRead;
                               // Progress is reported every tenth 4096-byte block at first, then
                               // every speed / 4 + 1 blocks once past 30; at 40 KB/s that is every
                               // 11th block.
                               if (transferTicker++ % reportInterval == 0) {
                                   com.ms.wfc.app.Application.doEvents();
                                   transferDialog.update((int) Math.round(((double) total / bytesToRecieve) * 100.),total, speed);
                                   speed = ((double)total/1024) /((((double)new Date().getTime())-startReport)/1000);
                                   if (transferTicker > 30)
                                             reportInterval=(int)((Math.round(speed)/4)+1);
                               }
                           }
                           seconds =(((double)new Date().getTime())-startReport)/1000;
                           kbRate = ((double)total/1024)/seconds;
                           in.close();
                           out.flush();
                           out.close();
                       } catch (SocketException fe) {
                               seconds =(((double)new Date().getTime())-startReport)/1000;
                               kbRate = ((double)total/1024)/seconds;
                               in.close();
                               out.flush();
                               out.close();
                       }
                       if( display.compareTo("true") == 0 ) logArea.append("Done.  Recieved " + total +
                           " bytes in " + seconds + " seconds (" + new String(""+kbRate).substring(0,new String(""+kbRate).indexOf(".")+2)+"KBps)\n");
                       // The reply that follows the finished transfer is read here, so the next
                       // command gets its own reply.
                       if( display.compareTo("true") == 0 ) logArea.append(ftpClient.getResponse());
                       else ftpClient.getResponse();

                    } catch(NullPointerException npe )  {
                       showError("This operation is not allowed!","Check the directory permissions." );
                       return;
                    }
                  } catch( java.io.FileNotFoundException fnfe ) {
                    showError("This operation is not allowed!","Check the directory permissions." );
                    return;
                  }
               } catch (IOException e1)  {
                     showError("Unable to reach the host!","Make sure you are still connected." );
                     return;
               }
             } catch(Exception je) {
                 je.printStackTrace();
                 logArea.append( je.toString() + "\n");
                 showError("Unable to tranfer the file.","Logout and try agian!" );
               }
        } else {
            try {
                 try {
                     try {
                        try {
                            try {
                            // ASCII mode also opens the remote reader before creating the local
                            // file; characters are written through a FileWriter, so the platform's
                            // default encoding applies.
                            BufferedReader in = ftpClient.openAsciiReader(remoteFile);
                            PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(newFile)));
                            transferDialog.setVisible(true);
                            if( display.compareTo("true") == 0 ) logArea.append(ftpClient.lastCommand + "\n");
                            // Same size parse as in binary mode: without "(N bytes)" the size
                            // stays 0.
                            String ret = ftpClient.getResponse();
                            if( display.compareTo("true") == 0 ) logArea.append(ret);
                            int total = 0;
                            if( display.compareTo("true") == 0 ) logArea.append("Transfering in Ascii Mode " + newFile + "\n");
                            int transferTicker = 0;
                            long bytesToRecieve = 0;
                            // the expected size is taken from the "(N bytes)" part of the reply
                            try { bytesToRecieve=  Long.parseLong( ret.substring(ret.lastIndexOf("(")+1,ret.lastIndexOf("b")-1)); } catch (RuntimeException noSize) { }
                            int reportInterval = 10;
                            double speed = 0;
                            long startReport = (new Date()).getTime();
                            char[] fileBuffer = new char[4096];
                            int n=0;
                            int total2 =0;
                            double seconds = 0;
                            double kbRate = 0;
                            try {
                                while ((n= in.read(fileBuffer))!=-1) {
                                       out.write(fileBuffer,0,n);
                                       total2+=n;
                                      // Same reporting steps as binary mode, counted in
                                      // characters.
                                      if ( transferTicker++ % reportInterval == 0) {
                                           transferDialog.update((int) Math.round(((double) total2 / bytesToRecieve) * 100.),total2 , speed );
                                           com.ms.wfc.app.Application.doEvents();
                                           speed = ((double)total2/1024) /((((double)new Date().getTime())-startReport)/1000);
                                         if ( transferTicker > 30 ) {
                                               reportInterval=(int)((Math.round(speed)/4)+1);
                                          }
                                       }
                                }
                                seconds =(((double)new Date().getTime())-startReport)/1000;
                                kbRate = ((double)total2/1024)/seconds;
                                in.close();
                                out.close();
                            }
                            catch(SocketException fe ) {
                               try {
                                 seconds =(((double)new Date().getTime())-startReport)/1000;
                                 kbRate = ((double)total2/1024)/seconds;
                                 in.close();
                                 out.close();
                               } catch(Exception ce ) {System.out.println("can't close");}
                            }
                            if( display.compareTo("true") == 0 ) logArea.append("Done.  Recieved " + total2 +
                               " bytes in " + seconds + " seconds (" +      new String(""+kbRate).substring(0,new String(""+kbRate).indexOf(".")+2)+"KBps)\n");
                            if( display.compareTo("true") == 0 )  logArea.append(ftpClient.getResponse());
                            else  ftpClient.getResponse();
                        }
                        catch (FileNotFoundException fnf ) {
                           showError("This operation is not allowed!","Check the directory permissions." );
                           return;
                        }
                      } catch(NullPointerException npe )  {
                          showError("This operation is not allowed!","Check the directory permissions." );
                          return;
                     }
               } catch(FileNotFoundException fnf)  {
                      showError("This operation is not allowed!","Check the directory permissions." );
                      return;
               }
            } catch (IOException ioe )   {
                      showError("Unable to reach the host!","Make sure you are still connected." );
                      return;
            }
          } catch(Exception je) {
              je.printStackTrace();
              logArea.append( je.toString() + "\n");
              showError("Unable to tranfer the file.","Logout and try agian!" );
         }
     }
     // Reached after success and after the generic failure handler, so new files show in the local
     // list.
     refreshLocalList();
    }

    /**
     * Multiple-selection AWT List showing one local directory. reloadEntries keeps entries in step
     * with the rows: index 0 is the directory itself ("./"), index 1 its parent ("../"), then
     * subdirectories in sorted order, then files, so row i and entries element i name the same
     * File. Double-click or Enter on a directory row enters it, and Shift and Ctrl clicks select
     * ranges and extra rows as in the remote list.
     */
    static class LocalFileList extends List implements ActionListener, ItemListener,KeyListener {
        private Vector entries;
        private String separator;
        private String homeDir;
        /**
         * currentDir is the directory shown; parentDir is recomputed by reloadEntries and backs
         * the "../" row.
         */
        private File currentDir;
        private File parentDir;
        private int width;

        private boolean shiftDown = false;
        private boolean ctrlDown = false;
        private int selectedIndex;

        UnlimitedFTPDemo owner;
        public LocalFileList(UnlimitedFTPDemo parent,int rows) {
            super(rows,true);
            owner = parent;
            PolicyEngine.assertPermission(PermissionID.NETIO);
            PolicyEngine.assertPermission(PermissionID.FILEIO);
            PolicyEngine.assertPermission(PermissionID.PROPERTY);
            PolicyEngine.assertPermission(PermissionID.EXEC);
            separator = System.getProperty("file.separator");
            homeDir   = System.getProperty("user.home");

            homeDir = homeDir.substring(0,homeDir.indexOf(separator)+1);
            currentDir= new File(homeDir);
            reloadEntries();
            // Writes the start path into the owner's field, so the owner must have created
            // localDirField before building this list.
            parent.localDirField.setText(currentDir.toString());
            addActionListener(this);
            addItemListener(this);
            addKeyListener(this);
        }

        /**
         * Same Shift range and plain single selection as the remote list; with Ctrl, the row
         * toggled by multiple mode stays as it is and only the anchor moves.
         */
        public void itemStateChanged(ItemEvent event) {
            if (shiftDown) {
               //Clear all selections
               int curIndex = selectedIndex;
               int clickedIndex = Integer.parseInt(event.getItem().toString());
               deselectAll();

               //Select all between
               if (clickedIndex >= curIndex) {
                  for (int z = curIndex; z <= clickedIndex; z++) {
                     select(z);
                  }
               } else {
                  for (int z = clickedIndex; z <= curIndex; z++) {
                     select(z);
                  }
               }
            } else if (ctrlDown) {
               selectedIndex = Integer.parseInt(event.getItem().toString());
            } else {
               selectedIndex = Integer.parseInt(event.getItem().toString());
               deselectAll();
               select(selectedIndex);
            }
      }

        public void keyTyped(KeyEvent event) {
        }

        public void keyPressed(KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.VK_SHIFT) shiftDown = true;
            if (event.getKeyCode() == KeyEvent.VK_CONTROL) ctrlDown = true;
        }

        public String getCurrentPath() {
            return currentDir.toString();
        }

        /**
         * Switches to newDirectory and reloads only when it is an existing directory, returning
         * true; otherwise nothing changes and false is returned. A relative path is resolved
         * against the working directory of the virtual machine, not the list's directory.
         */
        public boolean changeDirectory(String newDirectory) {
              PolicyEngine.assertPermission(PermissionID.NETIO);
           PolicyEngine.assertPermission(PermissionID.FILEIO);
           PolicyEngine.assertPermission(PermissionID.PROPERTY);
           PolicyEngine.assertPermission(PermissionID.EXEC);
              File test = new File(newDirectory);
           if (test.isDirectory()) {
               currentDir = test;
               reloadEntries();
               return true;
           } else return false;
       }

        public void actionPerformed(ActionEvent event) {
           PolicyEngine.assertPermission(PermissionID.NETIO);
           PolicyEngine.assertPermission(PermissionID.FILEIO);
           PolicyEngine.assertPermission(PermissionID.PROPERTY);
           PolicyEngine.assertPermission(PermissionID.EXEC);
           // Double-click or Enter on a directory row enters it, using the File at the same index
           // in entries as the event's command among the rows (a double-click leaves the row
           // unselected); file rows are ignored.
           int index = Arrays.asList(getItems()).indexOf(event.getActionCommand());
           // The "../" row maps to parentDir and "./" to currentDir, so both take this branch; the
           // owner's field is updated to match.
           if (((File) entries.elementAt(index)).isDirectory()) {
               currentDir = (File) entries.elementAt(index);
               owner.localDirField.setText(currentDir.toString());
               reloadEntries();
           }
       }

        public void keyReleased(KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.VK_SHIFT) shiftDown = false;
            if (event.getKeyCode() == KeyEvent.VK_CONTROL) ctrlDown = false;
        }

        /**
         * Deselects each selected row; used by the Shift range selection and by PUT after a batch.
         */
        public void deselectAll() {
            int[] selectedFiles = this.getSelectedIndexes();
            for (int x = 0; x<selectedFiles.length; x++) {
                this.deselect(selectedFiles[x]);
            }
        }

        /**
         * Rebuilds the rows and entries from currentDir. Names are sorted first and then split, so
         * directories and files each stay in sorted order while every directory row sits above
         * every file.
         */
        public void reloadEntries() {
           PolicyEngine.assertPermission(PermissionID.NETIO);
           PolicyEngine.assertPermission(PermissionID.FILEIO);
           PolicyEngine.assertPermission(PermissionID.PROPERTY);
           PolicyEngine.assertPermission(PermissionID.EXEC);
           setVisible(false);
           removeAll();
           String[] names = null;
           names = currentDir.list();
           StringQuickSort.sort(names);
           entries=new Vector();
           add("."+separator);
           entries.addElement(currentDir);
           add(".."+separator);
           // The parent is the text before the last separator, with one added back when none is
           // left: "C:\data\sub" gives "C:\data", "C:\data" gives "C:\", "/home" gives "/", and a
           // root such as "C:\" is its own parent.
           String rootName = currentDir.toString().substring(0,currentDir.toString().lastIndexOf(separator));
           if (rootName.lastIndexOf(separator) == -1) {
               rootName += separator;
           }
           parentDir = new File(rootName);
           entries.addElement(parentDir);
           int folderCount=2;
           for (int x=0; x<names.length; x++) {
               File tempFile = null;
               // Joins without a doubled separator: "C:\" + "a.txt", but "C:\data" + "\" +
               // "a.txt".
               if (currentDir.toString().endsWith(separator))
                   tempFile=new File(currentDir.toString()+names[x]);
               else {
                   tempFile=new File(currentDir.toString()+separator+names[x]);
                }
                // Directories go in at folderCount in both entries and the rows, right after the
                // earlier directories, which keeps the two aligned; files are appended at the end.
                if (tempFile.isDirectory()) {
                   entries.insertElementAt(tempFile,folderCount);
                   add(names[x]+separator,folderCount++);
                } else {
                   entries.addElement(tempFile);
                   add(names[x]);
                }
           }

           setVisible(true);
        }

        /**
         * Returns the file.separator read in the constructor; the applet copies it into
         * fileSeparator.
         */
        public String getSeparator() {
           return separator;
        }
   }
} //Applet
