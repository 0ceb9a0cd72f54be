/*
 * Holds the schedule version, the formatted last-check date and the update flag that VersionLoader
 * fills from the versions table.
 */
package by.torsaro.schedulegrodno.screen.settings.update;

public class VersionVM {

    public String scheduleVersion;
    public String lastCheckDate;
    public boolean scheduleUpdateAvailable;
}
