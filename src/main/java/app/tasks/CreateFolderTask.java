package app.tasks;

/**
 * Creates the folder name inside folder on the receiver (AppHelper.createFolder). folder ends
 * with '/', as the movie directory dialog passes it.
 */
public final class CreateFolderTask extends Task {
    public final String folder;
    public final String folderName;

    public CreateFolderTask(String folder, String folderName) {
        super("Create folder", 2);
        this.folder = folder;
        this.folderName = folderName;
    }

    public final String getFolder() {
        return folder;
    }

    public final String getFolderName() {
        return folderName;
    }
}
