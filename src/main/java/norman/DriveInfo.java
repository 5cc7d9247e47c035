package norman;

/**
 * One mounted drive: its path and its type, one of NSystem.DRTYP_*.
 */
public class DriveInfo {
    public String szPath;
    public int nType;

    public DriveInfo( String szPath, int nType ) {
        this.szPath = szPath;
        this.nType = nType;
    }
}
