/*
 * Builds one Swing frame with six tabs of panels, lets Ctrl+C and Ctrl+V move table text through
 * the system clipboard, and keeps paths, equations and column names in a properties file between
 * runs. The frame is made lazily by getInstance, and the constructor runs init before registering
 * a listener that loads the environment when the window opens and saves it when it closes. Pasted
 * text goes through readData: its first line gives the column names, which are written into the
 * static InputDataSlot.DATA_NAMES, and all later tokens are regrouped into rows of that width.
 * saveEnvironment and loadEnvironment pick the same file and use the same property keys.
 */
package Main;

import Main.algorithms.AbstractAlgorithm;
import Main.algorithms.DSAAlgorithm;
import Main.data.InputDataSlot;
import Main.data.OutputDataSlotXY;
import Main.panels.AlgorithmPanel;
import Main.panels.DataPanel;
import Main.panels.MainPanel;
import Main.panels.OutputStreamPanel;
import Main.panels.RezultsComparingPanel;
import Main.panels.RezultsPanel;
import Main.parser.EquationsManager;

import java.awt.BorderLayout;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.table.DefaultTableModel;

/************************************** Main Window *********************************************/


/**
 *  Main window of the application GUI.
 *
 */

public class MainWindow
        extends JFrame {

    private int appWidth;
    private int appHeight;

    //layouts and containers
    private JTabbedPane mTabbedPane;
    private MainPanel mMainPanel;
    private DataPanel mInputDataPanel;
    private RezultsPanel mRezultsPanel;
    private RezultsComparingPanel mRezultsComparingPanel;
    private OutputStreamPanel mOutputStreamPanel;
    private AlgorithmPanel mAlgorithmPanel;

    //instance
    private static MainWindow mInstance;

    //algorithm
    private AbstractAlgorithm mAlgorithm;

    /**
     * Set in init from the default toolkit, and used by every copy and paste method below; if the
     * security check in init fails it is left unset.
     */
    private Clipboard mSystemClipboard;

    //codebase
    private URL mCodeBase = null;

    //environment file
    public static final String ENVIRONMENT_FILE = "environment.txt";

    //data fields
    private final String DATA_LOAD_URL = "DATA_LOAD_URL";
    /**
     * Keys shared by saveEnvironment and loadEnvironment; renaming one means a file written
     * earlier no longer supplies that value on load.
     */
    private final String DATA_SAVE_URL = "DATA_SAVE_URL";
    private final String RESULTS_SAVE_URL = "RESULTS_SAVE_URL";
    private final String U_EQUTION = "U_EQUTION";
    private final String V_EQUTION = "V_EQUTION";
    private final String VARIABLES = "VARIABLES";

    /**
     *  Constructs the main window
     */
    private MainWindow() {

        // init must run first, because the preferred size used for setSize depends on the tabbed
        // pane and panels it adds.
        init();
        setSize(getPreferredSize());
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
            // Saving on close keeps the current paths, equations and column names for the next
            // start.
            MainWindow.this.saveEnvironment();
            }

            // Loading waits until the window is first shown, so the panels built by init already
            // exist when the saved values are pushed into them.
            public void windowOpened(WindowEvent evt) {
                MainWindow.this.loadEnvironment();
            }
        });
    }

    /**
     *  Creates and shows the main window and sets the DSA algorithm.
     *
     *@param  args  the command line arguments
     */
    public static void main(String[] args) {

        // The first call builds the frame through the private constructor, so init and the window
        // listener are already in place here.
        MainWindow mw = MainWindow.getInstance();
        // Closing the window ends the program, after the listener has saved the environment.
        mw.setDefaultCloseOperation( EXIT_ON_CLOSE );
        mw.pack();
        mw.setVisible(true);
        // The algorithm is set only after the window is visible, so getAlgorithm returns null
        // until this line has run.
        MainWindow.getInstance().setAlgorithm( new DSAAlgorithm() );
    }

    /**  Initializes the user interface */
    public void init() {
        //set up layout managers and containers
        mTabbedPane = new JTabbedPane();

        getContentPane().setLayout( new BorderLayout() );
        // The tabbed pane fills the center, so the tabs take all of the frame's content area.
        getContentPane().add( mTabbedPane, java.awt.BorderLayout.CENTER );
        //set up panels
        mMainPanel = new MainPanel();
        mInputDataPanel = new DataPanel();
        mRezultsPanel = new RezultsPanel();
        mRezultsComparingPanel = new RezultsComparingPanel();
        mOutputStreamPanel = new OutputStreamPanel();
        mAlgorithmPanel = new AlgorithmPanel();

        //set up tabs
        mTabbedPane.addTab( "Main", mMainPanel );
        mTabbedPane.addTab( "Input Data", mInputDataPanel );
        mTabbedPane.addTab( "Output Data", mRezultsPanel );
        mTabbedPane.addTab( "Output", mOutputStreamPanel );
        mTabbedPane.addTab( "( U,V ) Specification", mAlgorithmPanel );
        mTabbedPane.addTab( "Rezults Comparing", mRezultsComparingPanel );

        //enable copy and paste
        try {
            // Copy and paste go through the system clipboard, so text can be moved to and from
            // other programs.
            mSystemClipboard = java.awt.Toolkit.getDefaultToolkit().getSystemClipboard();
        }
        catch ( java.lang.SecurityException se ) {
            System.err.println( "MESSAGE: " + se.getMessage() );
            // A denied clipboard is reported to the user; the window still opens.
            MainPanel.showInfo( "Access to clipboard is denied" );
        }

        // Swing delivers key events only to the focused component, so these shortcuts act only
        // while the tabbed pane itself has focus.
        mTabbedPane.addKeyListener( new KeyAdapter() {
            public void keyPressed( KeyEvent ke ) {
                keyPressedAction( ke );
            }
        });

        //add log to abstract algorithm
        AbstractAlgorithm.setLog( getOutputStreamPanel() );
    }

    /**
     * @return instance of main window
     */
    public static MainWindow getInstance() {

        // Lazy creation: the first call builds the frame and every later call returns that same
        // object.
        if ( mInstance == null ) {

            mInstance = new MainWindow();
        }

        return mInstance;
    }

    /**
     *
     * @return loaded input data
     */
    public List getInputData() {

        // Passes on whatever list the input data panel holds; this class keeps no copy of it.
        return mInputDataPanel.getInputData();
    }

    /**
     *
     * @return input data panel
     */
    public DataPanel getInputDataPanel() {

        return mInputDataPanel;
    }

    /**
     * @return output data panel
     */
    public RezultsPanel getOutputDataPanel() {

        return mRezultsPanel;
    }

    /**
     * @return output stream panel
     */
    public OutputStreamPanel getOutputStreamPanel() {

        return mOutputStreamPanel;
    }

    /**
     * @return rezultsComparingPanel
     */
    public RezultsComparingPanel getRezultsComparingPanel() {

        return mRezultsComparingPanel;
    }

    /**
     *  Sets algorithm
     */
    public void setAlgorithm( AbstractAlgorithm algorithm ) {

        mAlgorithm = algorithm;
    }

    /**
     *  @return algorithm
     */
    public AbstractAlgorithm getAlgorithm() {

        return mAlgorithm;
    }

    /**
     *  Sets code base
     */
    public void setCodeBase( URL codeBase ) {

        mCodeBase = codeBase;
    }

    /**
     *  @return code base
     */
    public URL getCodeBase() {

        return mCodeBase;
    }

    /************************* Key presses *****************************/

    private void keyPressedAction( KeyEvent evt ) {

        //ctrl c or ctrl C
        if ( evt.getKeyCode() == KeyEvent.VK_C && evt.isControlDown() ) {

            // Ctrl+C copies the table of whichever tab is selected; on the Main, Output and
            // specification tabs it does nothing.
            if ( mTabbedPane.getSelectedComponent() == mInputDataPanel ) {

                copyData();
            }
            else if ( mTabbedPane.getSelectedComponent() == mRezultsPanel ) {

                copyRezult();
            }
            else if ( mTabbedPane.getSelectedComponent() == mRezultsComparingPanel ) {
        
                copyComparingRezult();
            }
        }
        //ctrl v or ctrl V
        else if ( evt.getKeyCode() == KeyEvent.VK_V && evt.isControlDown() ) {

            // Paste is accepted only on the input data tab, the one table that readData fills.
            if ( mTabbedPane.getSelectedComponent() == mInputDataPanel ) {

                pasteData();
            }
        }
    }

    private void copyData() {

        // Text is a header line from InputDataSlot, then one newline-terminated line per slot;
        // with no data only the header is copied.
        StringBuffer tmp = new StringBuffer();
        List list = mInputDataPanel.getInputData();
        //copying header
        tmp.append( InputDataSlot.createRepresentationString() + "\n" );
        if ( list != null ) {

            for ( Iterator it = list.iterator(); it.hasNext();) {

                tmp.append( ( ( InputDataSlot )it.next() ).createDataString() + "\n" );
            }
        }

        StringSelection ss = new StringSelection( new String( tmp ) );
        // The selection is passed as both the contents and the owner of the clipboard.
        mSystemClipboard.setContents( ss, ss );
    }

    private void copyRezult() {

        StringBuffer tmp = new StringBuffer();
        List list = mRezultsPanel.getOutputModel().getData();
        if ( list != null ) {

            for ( Iterator it = list.iterator(); it.hasNext();) {

                OutputDataSlotXY data = ( OutputDataSlotXY )it.next();
                // One "x y" pair per line, separated by a space, with no header line, unlike
                // copyData.
                tmp.append( data.getX() + " " + data.getY() + '\n' );
            }
        }

        StringSelection ss = new StringSelection( new String( tmp ) );
        mSystemClipboard.setContents( ss, ss );
    }

    private void copyComparingRezult() {

        StringBuffer tmp = new StringBuffer();
        //Rezult Data model
        Vector vector = ( ( DefaultTableModel )mRezultsComparingPanel.getModel() ).getDataVector();
        if ( vector != null ) {

            for ( Iterator it = vector.iterator(); it.hasNext(); ) {

                Vector listData = ( Vector )it.next();

                // Cells 1 to 4 of each row are joined by spaces and cell 0 is left out, so every
                // row must have at least five cells.
                tmp.append( listData.get( 1 ).toString() + ' ' +
                            listData.get( 2 ).toString() + ' ' +
                            listData.get( 3 ).toString() + ' ' +
                            listData.get( 4 ).toString() + '\n'
                        );
            }
        }

        StringSelection ss = new StringSelection( new String( tmp ) );
        mSystemClipboard.setContents( ss, ss );
    }

    private void pasteData() {

        // A null requestor is allowed for getContents on the system clipboard.
        Transferable trns = mSystemClipboard.getContents( null );
        String copyedString = null;    //string from clipboard
        try {   //Plain text
            // Plain text is tried before the String flavor. Its data may come as a reader or as a
            // stream of bytes; either way it is read as text, one character at a time.
            if ( trns.isDataFlavorSupported( DataFlavor.plainTextFlavor ) ) {

                // Plain text is tried before the String flavor; getReaderForText decodes it using
                // the flavor's charset.
                Reader sr = DataFlavor.plainTextFlavor.getReaderForText( trns );
                StringBuffer sb = new StringBuffer();
                int chC = -1;

                while ( ( chC = sr.read() ) != -1 ) {

                    sb.append( ( char )chC );
                }

                copyedString = new String( sb );
            }   //String
            else if ( trns.isDataFlavorSupported( DataFlavor.stringFlavor ) ) {

                // Fallback when only the String flavor is offered; if neither flavor is supported,
                // nothing changes.
                copyedString = ( String )trns.getTransferData( DataFlavor.stringFlavor );
            }

            if ( copyedString != null ) {

                // The text is turned back into bytes so that the same stream parser used for
                // loading can read it.
                List list = readData( new ByteArrayInputStream( copyedString.getBytes() ) );
                // Columns are set after readData, because readData has just replaced DATA_NAMES
                // with the names from the pasted header.
                mInputDataPanel.getInputDataModel().setColumns( InputDataSlot.DATA_NAMES );
                mInputDataPanel.getInputDataModel().setData( list );
            }
        }
        catch ( UnsupportedFlavorException ufe ) {
            MainPanel.showError( ufe.getMessage() );
        }
        catch ( java.io.IOException ioe ) {
            MainPanel.showError( ioe.getMessage() );
        }
    }

    /**
     * Parses whitespace-separated text: the first line names the columns, and every later token is
     * a value. Returns one InputDataSlot per complete group of values, and has the side effect of
     * setting InputDataSlot.DATA_NAMES.
     */
    public List readData( InputStream stream ) {

        DataInputStream dis = new DataInputStream( stream );
        List listA = new ArrayList();
        List dataList = new ArrayList();
        StringTokenizer st = null;

        // Used only when the stream is empty; any header line, even a blank one, replaces it.
        String[] names = InputDataSlot.DATA_NAMES_CONST;

        try {

            //reading header
            String nameStr = dis.readLine();
            if ( nameStr != null ) {

                // Header tokens become the names, for example "t x y" gives three columns; a blank
                // header gives zero columns.
                st = new StringTokenizer( nameStr );
                names = new String[ st.countTokens() ];
                int i = 0;
                while ( st.hasMoreTokens() ) {

                    names[ i++ ] = st.nextToken();
                }
            }

        }
        catch ( java.io.IOException ie ) {

            // A failed header read keeps the default names and the method goes on to read data.
            ie.printStackTrace();
        }

        String nextLine = null;
        //reading data list
        while ( true ) {

            try {

                // Every line is tokenized into one flat list, so line breaks in the data don't
                // mark rows; rows are formed later by the column count.
                nextLine = dis.readLine();

                if ( nextLine != null ) {

                    st = new StringTokenizer( nextLine );

                    while ( st.hasMoreTokens() ) {

                        dataList.add( st.nextToken() );
                    }
                }
                else {

                    break;
                }
            }
            catch ( java.io.IOException ie ) {

                // An IOException ends reading just like end of stream, and the tokens gathered so
                // far are kept.
                break;
            }
        }

        //input slots key data array
        InputDataSlot.DATA_NAMES = names;

        // Tokens are taken in groups of names.length. With three names and tokens 1 2 3 4 5 6 7,
        // the slots are [1,2,3] and [4,5,6], and the trailing 7 is dropped.
        for ( Iterator it = dataList.iterator(); it.hasNext(); ) {

            String tmp;
            float[] dataArray = new float[ names.length ];
            int k = 0;

            for ( ; it.hasNext() && k < dataArray.length; ++k ) {

                tmp = ( String )it.next();

                try {

                    // A token that is not a number leaves 0.0 in its place but still fills that
                    // column, so later values don't shift.
                    dataArray[ k ] = Float.parseFloat( tmp );
                }
                catch ( NumberFormatException nfe ) {}
            }

            // Only full groups become slots; a short group at the end has k smaller than the
            // length and is discarded.
            if ( k == dataArray.length ) {

                listA.add( new InputDataSlot( dataArray ) );
            }
        }

        return listA;
    }

    /******************* Environment ***********************/


    public void saveEnvironment() {

        // Collects the panel paths, both equation texts and the current column names under the
        // shared keys.
        Properties p = new Properties();

        //files and directories
        p.put( DATA_LOAD_URL, mMainPanel.getDataLoadURL() );
        p.put( DATA_SAVE_URL, mMainPanel.getDataSaveURL() );
        p.put( RESULTS_SAVE_URL, mMainPanel.getResultsSaveURL() );

        //replace entered equations
        //put text from text box
        p.put( U_EQUTION, mAlgorithmPanel.getUEquation() );
        p.put( V_EQUTION, mAlgorithmPanel.getVEquation() );

        //replace variables
        StringBuffer sb = new StringBuffer();

        // The names are joined with a trailing space after each one; loadEnvironment splits them
        // back on whitespace.
        for ( int i = 0; i < InputDataSlot.DATA_NAMES.length; ++i ) {

            sb.append( InputDataSlot.DATA_NAMES[ i ] )
            .append( " " );
        }
        p.put( VARIABLES, new String( sb ) );

        File propertyFile;

        // When a code base is set, its file part is the properties file itself; otherwise
        // environment.txt in the working directory is used. loadEnvironment makes the same choice.
        if ( getCodeBase() != null ) {

            propertyFile = new File( getCodeBase().getFile() );
        }
        else {

            propertyFile = new File( ENVIRONMENT_FILE );
        }

        try {

            FileOutputStream fos = new FileOutputStream( propertyFile );
            p.save( fos, null );
            fos.close();
        }
        catch ( Exception e ) {

            // A failed save is only printed, so closing still goes ahead.
            System.err.println( "Environment can't be saved!. Error: " + e.getMessage() );
            e.printStackTrace();
        }
    }

    public void loadEnvironment() {

        // Mirrors saveEnvironment: it reads the same keys from the same file, then pushes them
        // into the panels and the equation parser.
        Properties p = new Properties();
        File propertyFile;

        if ( getCodeBase() != null ) {

            propertyFile = new File( getCodeBase().getFile() );
        }
        else {

            propertyFile = new File( ENVIRONMENT_FILE );
        }

        try {

            // If the file is missing, the exception is printed and p stays empty, so each setter
            // below receives null.
            FileInputStream fis = new FileInputStream( propertyFile );
            p.load( fis );
            fis.close();
        }
        catch ( java.security.AccessControlException se ) {

            // Reports a denied read; the values are still pushed from the empty property set.
            MainPanel.showInfo( "Access to environment file \"environment.txt\" is denied" );
        }
        catch ( Exception e ) {

            e.printStackTrace();
        }

        //files and directories
        mMainPanel.setDataLoadURL( ( String )p.get( DATA_LOAD_URL ) );
        mMainPanel.setDataSaveURL( ( String )p.get( DATA_SAVE_URL ) );
        mMainPanel.setResultsSaveURL( ( String )p.get( RESULTS_SAVE_URL ) );

        //equations
        mAlgorithmPanel.setUEquation( ( String )p.get( U_EQUTION ) );
        // Both equation fields are set before any parsing, so the parse calls read the loaded text
        // back from the panel.
        mAlgorithmPanel.setVEquation( ( String )p.get( V_EQUTION ) );

        //parse equations
        EquationsManager.getInstance().parseText( mAlgorithmPanel.getUEquation(), EquationsManager.U_EQUATION );
        // Parsing here applies the saved equations at start-up without the user editing them.
        EquationsManager.getInstance().parseText( mAlgorithmPanel.getVEquation(), EquationsManager.V_EQUATION );

        String varStr;

        //variables
        if ( ( varStr = ( String )p.get( VARIABLES ) ) != null ) {

            // Variables are restored only when the key exists; otherwise DATA_NAMES and the table
            // columns keep their current values.
            StringTokenizer st = new StringTokenizer( varStr );
            String[] vars = new String[ st.countTokens() ];
            int i = 0;

            while ( st.hasMoreTokens() ) {

                vars[ i++ ] = st.nextToken();
            }

            // The loaded names go into the shared static array and then become the column headers
            // of the input table.
            InputDataSlot.DATA_NAMES = vars;
            mInputDataPanel.getInputDataModel().setColumns( InputDataSlot.DATA_NAMES );
        }
    }
}
