package app.logging;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

/**
 * Sets up log4j's root logger: a rolling log file of at most maxFileSize bytes at filePath, and
 * optionally the console, both with the given pattern and level.
 */
public final class LogConfig {
    public String filePath;
    public String pattern;
    public long maxFileSize;
    public Level level;
    public boolean consoleOutput;

    public final void configure() {
        Logger root = Logger.getRootLogger();
        root.removeAllAppenders();
        if (this.level != null) {
            root.setLevel(this.level);
        }
        PatternLayout layout = new PatternLayout(this.pattern);
        try {
            RollingFileAppender fileAppender = new RollingFileAppender(layout, this.filePath);
            fileAppender.setMaximumFileSize(this.maxFileSize);
            fileAppender.setMaxBackupIndex(1);
            root.addAppender(fileAppender);
        } catch (Exception e) {
            throw new RuntimeException("Cannot open log file " + this.filePath, e);
        }
        if (this.consoleOutput) {
            root.addAppender(new ConsoleAppender(layout));
        }
    }
}
