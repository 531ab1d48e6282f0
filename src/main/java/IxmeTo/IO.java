/*
 * Static helpers for loading bundled icons, choosing files and storing settings. readGraphic and
 * writeGraphic ask for a file with askFile, then pass it to readGraphicFromFile or
 * writeGraphicToFile. Those record it as the last file, which also sets the window title, and hand
 * it to the first file filter that accepts it, falling back to an all-files filter. The last
 * directory and named options live in the user Preferences node "GraphicEditor". getJarDirectory
 * and listResources locate resources both when running from a jar and from plain class files.
 */
package IxmeTo;

import IxmeTo.MyFileFilters.A_BINFile;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class IO {
    public final static int OPEN = 0;
    public final static int SAVE = 1;
    private static BufferedImage buttons;
    public final static String[] readableFileFormats = {".bin"};
    public final static String[] writeableFileFormats = {".bin"};
    public final static String[] fileDescriptions = {"ROM Image"};

    /**
     * The backslash escapes the dot of ".bin", so the pattern matches names ending in ".bin".
     */
    public final static String[] regexPattern = {"^.*\\"+readableFileFormats[0]+"$"};
    private static File lastFile;
    private IO() {    }

    public static BufferedImage loadGraphics(String name) {
        BufferedImage image = null;
        try {
            // The path is relative to Main's package; if reading fails the trace is printed and
            // null is returned.
            image = ImageIO.read(Main.class.getResource("LMIcons/"+name+".png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * The button sheet is read once and cached. Each button is a 16x24 strip at vertical offset
     * 24*y, e.g. y=2 starts at 48.
     */
    public static ImageIcon getButton(int y) {
        if(buttons == null) {
            buttons = loadGraphics("buttons");
        }
        return new ImageIcon(buttons.getSubimage(0,24*y,16,24));
    }

    public static void readGraphicFromFile(File file) {
        // Missing paths and directories are ignored. Filters are tried in the order
        // getReadFileFilter returns them, so an earlier filter wins over a later one that also
        // accepts the file.
        if(file != null && file.exists() && file.isFile()) {
            setLastFile(file);
            MyFileFilter[] readFilters = MyFileFilter.getReadFileFilter();
            for(MyFileFilter current : readFilters) {
                if(current.accept(file)) {
                    current.readFile(file);
                    return;
                }
            }
            (new MyDefaultFileFilter()).readFile(file);
        }
    }

    public static void readGraphic() {
        readGraphicFromFile(askFile(MyFileFilter.getReadFileFilter(), OPEN));
    }

    public static void writeGraphicToFile(File file) {
        // Unlike reading, the file need not exist yet; only directories are refused.
        if(file != null && !file.isDirectory()) {
            setLastFile(file);
            MyFileFilter[] writeFilters = MyFileFilter.getWriteFileFilter();
            for(MyFileFilter current : writeFilters) {
                if(current.accept(file)) {
                    current.writeFile(file);
                    return;
                }
            }
            (new MyDefaultFileFilter()).writeFile(file);
        }
    }

    public static void writeGraphic() {
        writeGraphicToFile(askFile(MyFileFilter.getWriteFileFilter(), SAVE));
    }

    public static void setLastFile(File file) {
        lastFile = file;
        // file must not be null, since its name becomes the window title.
        Main.gui.setTitle(file.getName());
    }

    public static File getLastFile() {
        return lastFile;
    }

    public static File getJarDirectory() {
        File file = null;
        // Inside a jar the resource path reads like
        // "file:/opt/tools/editor.jar!/IxmeTo/". Decoding, cutting "file:" and everything
        // from ".jar!", and keeping up to the last slash gives "/opt/tools/".
        String fullPath = Main.class.getResource("").getFile();
        if(fullPath.matches("file:.*\\.jar!.*")) {
            try {
                fullPath = URLDecoder.decode(fullPath,"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            fullPath = fullPath.substring("file:".length());
            fullPath = fullPath.substring(0,fullPath.indexOf(".jar!"));
            file = new File(fullPath.substring(0,fullPath.lastIndexOf("/")+1));
        } else {
            // Outside a jar, the resource URL's path is decoded through URI and names the package
            // directory itself.
            file = new File(URI.create(fullPath).getPath());
        }
        return file;
    }

    public static File getLastDirectory() {
        Preferences node = Preferences.userRoot().node("GraphicEditor");
        // Falls back to the jar directory when no directory has been stored yet.
        return new File(node.get("LastDir", getJarDirectory().getAbsolutePath()));
    }

    public static void setLastDirectory(File dir) {
        try {
            if(dir != null) {
                Preferences node = Preferences.userRoot().node("GraphicEditor");
                node.put("LastDir", dir.getAbsolutePath());
                // flush pushes the value to the backing store right away; failures are only
                // printed.
                node.flush();
            }
        } catch (BackingStoreException e) {
            e.printStackTrace();
        }
    }

    public static String getOption(String key)  {
        Preferences node = Preferences.userRoot().node("GraphicEditor");
        return node.get(key, null);
    }

    public static void setOption(String key, String value) {
        try {
            // A null value is skipped, so setOption cannot remove a stored key.
            if(value != null) {
                Preferences node = Preferences.userRoot().node("GraphicEditor");
                node.put(key, value);
                node.flush();
            }
        } catch (BackingStoreException e) {
            e.printStackTrace();
        }
    }

    public static File askFile(MyFileFilter[] fileFilter, int mode) {
        JFileChooser fc = new SaveConfirmFileChooser();
        // The last used file, when there is one, decides the starting location; otherwise the
        // stored directory does.
        if(lastFile != null) {
            fc.setSelectedFile(lastFile);
        } else {
            fc.setCurrentDirectory(getLastDirectory());
        }
        fc.setSelectedFile(lastFile);
        // Drops the chooser's built-in filter, so the only catch-all is MyDefaultFileFilter, added
        // last.
        fc.removeChoosableFileFilter(fc.getFileFilter());
        if(mode == OPEN) {
            // For opening, a combined filter over every readable format is preselected, and each
            // format is also listed on its own.
            fc.setFileFilter(new MyMultiReadFileFilter(fileFilter));
            if(fileFilter.length > 0) {
                fc.addChoosableFileFilter(fileFilter[0]);
            }
        } else {
            if(fileFilter.length > 0) {
                fc.setFileFilter(fileFilter[0]);
            }
        }
        for(int i = 1; i < fileFilter.length; i++) {
            fc.addChoosableFileFilter(fileFilter[i]);
        }
        fc.addChoosableFileFilter(new MyDefaultFileFilter());
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        File result = null;
        if (mode == OPEN) {
            if(fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
                result = fc.getSelectedFile();
            }
        } else if(mode == SAVE) {
            if(fc.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
                result = fc.getSelectedFile();
                // In save mode every choosable filter is a MyFileFilter. The chosen format's
                // suffix is appended unless the name already ends with it or "All Files" was
                // chosen, e.g. "level" becomes "level.bin".
                MyFileFilter choosenFileFilter = (MyFileFilter)fc.getFileFilter();
                if(!(choosenFileFilter instanceof MyDefaultFileFilter)) {
                    if(result != null && !(result.getName().toLowerCase().endsWith(choosenFileFilter.getSufix()))) {
                        result = new File(result.toPath()+choosenFileFilter.getSufix());
                    }
                }
            }
        }
        if(result != null) {
            // Remembers the folder for next time; a file without a parent stores nothing.
            setLastDirectory(result.getParentFile());
        }
        return result;
    }

    private static class SaveConfirmFileChooser extends JFileChooser {
        private static final long serialVersionUID = -9086326945338349200L;
        @Override
        public void approveSelection(){
            File f = getSelectedFile();
            // The file to check is the one askFile writes: with the chosen format's suffix added.
            if(getDialogType() == SAVE_DIALOG && !(getFileFilter() instanceof MyDefaultFileFilter) && !f.getName().toLowerCase().endsWith(((MyFileFilter)getFileFilter()).getSufix())) {
                f = new File(f.toPath()+((MyFileFilter)getFileFilter()).getSufix());
            }
            // Only save dialogs ask before replacing. Returning without approving leaves the
            // chooser open for another name.
            if(f.exists() && getDialogType() == SAVE_DIALOG){
                int result = JOptionPane.showConfirmDialog(this,f.getName()+" already exists.\nDo you want to replace it?","Confirm Save as",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
                switch(result){
                    case JOptionPane.CLOSED_OPTION:
                        return;
                    case JOptionPane.YES_OPTION:
                        super.approveSelection();
                        return;
                    case JOptionPane.NO_OPTION:
                        return;
                    case JOptionPane.CANCEL_OPTION:
                        cancelSelection();
                        return;
                    default:
                        break;
                }
            }
            super.approveSelection();
        }
    }

    /**
     * Reads and writes as a .bin file but accepts every file, which makes it both the "All Files"
     * choice and the fallback for both dispatch methods.
     */
    private static class MyDefaultFileFilter extends A_BINFile {

        @Override
        public boolean accept(File f) {
            return true;
        }

        @Override
        public String getDescription() {
            return "All Files (*.*)";
        }

    }

    public static File[] listResources(String dir) {
        // When running from plain class files, the directory is listed straight from disk. The
        // URL's path is escaped ("%20" for a space), so it is decoded first.
        File directory = new File(URI.create(Main.class.getResource("").getFile()).getPath()+dir);
        // If the directory is not on disk, the classes are assumed to run from a jar.
        if(directory.exists() && directory.isDirectory()) {
            return directory.listFiles();
        } else {
            ArrayList<File> files = new ArrayList<>();
            try {
                // The jar path is recovered as in getJarDirectory: decode, keep up to ".jar", drop
                // "file:".
                JarFile jar = new JarFile(URLDecoder.decode(Main.class.getResource("").getFile(),"utf-8").replaceFirst("[.]jar[!].*", ".jar").substring("file:".length()));
                Enumeration<JarEntry> entries = jar.entries();
                while(entries.hasMoreElements()) {
                    JarEntry entry = entries.nextElement();
                    // Keeps only direct file children of IxmeTo/dir. For example,
                    // "IxmeTo/ImageConverters/A.class" is kept, while
                    // "IxmeTo/ImageConverters/sub/B.class" and directory entries are skipped.
                    if(entry.getName().startsWith("IxmeTo/"+dir+"/") && !entry.getName().endsWith("/") && !entry.getName().substring(("IxmeTo/"+dir+"/").length()).contains("/")) {
                        String resource = entry.getName().substring("IxmeTo/".length());
                        // Each File is built from the resource URL's path, so its getName is the
                        // entry's file name, which is what callers read.
                        files.add(new File(Main.class.getResource(resource).getFile()));
                    }
                }
                jar.close();
            } catch (IOException e) {
                // On an I/O failure, whatever was collected before it is returned, possibly an
                // empty array.
                e.printStackTrace();
            }
            return files.toArray(new File[files.size()]);
        }
    }
}
