/*
 * Concrete DownloadService subclass with an empty body; all behavior is inherited.
 */
package de.zenrotec.dreamepg;

import app.ui5.DownloadService;

public class DownloadServicePlayer extends DownloadService
{

}
