/* NJNI: the native methods of norman.NSystem, for Linux. */
#include <jni.h>
#include <dirent.h>
#include <mntent.h>
#include <pwd.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

#define NSZE_MAXPATH 260

/* Folders under the root by NPATH_* code; NULL where the code is no folder of the root */
static const char *aszFolders[] = { "", "/nvc", "/nvc/bin", "/nvc/config", "/nvc/quarantine", "/nvc/tasks",
	NULL, "/nvc/nse", "/download", "/packages", "/distrib", "/messaging" };

static int queryPath( int nPath, char *szPath )
{
	char szRoot[ NSZE_MAXPATH + 1 ];
	const char *szValue = getenv( "NPATH_ROOT" );
	struct passwd *pUser;
	size_t nLen;

	if ( nPath == 6 )
	{
		szValue = getenv( "TMPDIR" );
		snprintf( szPath, NSZE_MAXPATH + 1, "%s", szValue ? szValue : "/tmp" );
		return 0;
	}
	if ( nPath == 12 ) return gethostname( szPath, NSZE_MAXPATH + 1 );
	if ( nPath == 13 )
	{
		pUser = getpwuid( geteuid() );
		if ( pUser == NULL ) return -1;
		snprintf( szPath, NSZE_MAXPATH + 1, "%s", pUser->pw_name );
		return 0;
	}
	if ( nPath < 0 || nPath > 11 ) return -1;
	if ( szValue ) snprintf( szRoot, sizeof( szRoot ), "%s", szValue );
	else if ( getcwd( szRoot, sizeof( szRoot ) ) == NULL ) return -1;
	nLen = strlen( szRoot );
	while ( nLen > 1 && szRoot[ nLen - 1 ] == '/' ) szRoot[ --nLen ] = 0;
	snprintf( szPath, NSZE_MAXPATH + 1, "%s%s", szRoot, aszFolders[ nPath ] );
	return 0;
}

JNIEXPORT jstring JNICALL Java_norman_NSystem_queryNormanPath( JNIEnv *env, jclass cls, jint nPath )
{
	char szPath[ NSZE_MAXPATH + 1 ];

	if ( queryPath( nPath, szPath ) != 0 ) return NULL;
	return ( *env )->NewStringUTF( env, szPath );
}

JNIEXPORT jint JNICALL Java_norman_NSystem_log( JNIEnv *env, jclass cls, jstring szLog )
{
	char szPath[ NSZE_MAXPATH + 16 ];
	const char *szText;
	FILE *pFile;

	if ( queryPath( 1, szPath ) != 0 ) return -1;
	strcat( szPath, "/log.txt" );
	pFile = fopen( szPath, "a" );
	if ( pFile == NULL ) return -1;
	szText = ( *env )->GetStringUTFChars( env, szLog, NULL );
	fprintf( pFile, "%s\n", szText );
	( *env )->ReleaseStringUTFChars( env, szLog, szText );
	fclose( pFile );
	return 0;
}

/* Lists the folders in szPath into aszNames (when not NULL); returns their count, or -1 */
static int listFolders( const char *szPath, jobjectArray aszNames, JNIEnv *env )
{
	char szEntry[ 2 * NSZE_MAXPATH ];
	struct dirent *pEntry;
	struct stat myStat;
	int nFolders = 0;
	DIR *pDir = opendir( szPath );

	if ( pDir == NULL ) return -1;
	while ( ( pEntry = readdir( pDir ) ) != NULL )
	{
		if ( strcmp( pEntry->d_name, "." ) == 0 || strcmp( pEntry->d_name, ".." ) == 0 ) continue;
		snprintf( szEntry, sizeof( szEntry ), "%s/%s", szPath, pEntry->d_name );
		if ( stat( szEntry, &myStat ) != 0 || !S_ISDIR( myStat.st_mode ) ) continue;
		if ( aszNames != NULL && nFolders < ( *env )->GetArrayLength( env, aszNames ) )
		{
			( *env )->SetObjectArrayElement( env, aszNames, nFolders, ( *env )->NewStringUTF( env, pEntry->d_name ) );
		}
		nFolders++;
	}
	closedir( pDir );
	return nFolders;
}

JNIEXPORT jobjectArray JNICALL Java_norman_NSystem_getFolders( JNIEnv *env, jclass cls, jstring szPath )
{
	const char *szDir = ( *env )->GetStringUTFChars( env, szPath, NULL );
	jobjectArray aszNames = NULL;
	int nFolders = listFolders( szDir, NULL, env );

	if ( nFolders >= 0 )
	{
		aszNames = ( *env )->NewObjectArray( env, nFolders, ( *env )->FindClass( env, "java/lang/String" ), NULL );
		listFolders( szDir, aszNames, env );
	}
	( *env )->ReleaseStringUTFChars( env, szPath, szDir );
	return aszNames;
}

JNIEXPORT jboolean JNICALL Java_norman_NSystem_isEmpty( JNIEnv *env, jclass cls, jstring szPath )
{
	const char *szFile = ( *env )->GetStringUTFChars( env, szPath, NULL );
	struct stat myStat;
	int bEmpty = stat( szFile, &myStat ) == 0 && S_ISREG( myStat.st_mode ) && myStat.st_size == 0;

	( *env )->ReleaseStringUTFChars( env, szPath, szFile );
	return bEmpty ? JNI_TRUE : JNI_FALSE;
}

/* The NSystem.DRTYP_* code of a mount */
static int driveType( struct mntent *pMount )
{
	const char *szType = pMount->mnt_type;

	if ( strcmp( szType, "iso9660" ) == 0 || strcmp( szType, "udf" ) == 0 ) return 4;
	if ( strcmp( szType, "nfs" ) == 0 || strcmp( szType, "nfs4" ) == 0 || strcmp( szType, "cifs" ) == 0 ||
		 strcmp( szType, "smb3" ) == 0 || strcmp( szType, "fuse.sshfs" ) == 0 ) return 8;
	if ( strncmp( pMount->mnt_fsname, "/dev/fd", 7 ) == 0 ) return 1;
	if ( strncmp( pMount->mnt_fsname, "/dev/", 5 ) == 0 ) return 2;
	return 0x10;
}

JNIEXPORT jobjectArray JNICALL Java_norman_NSystem_getDriveInfo( JNIEnv *env, jclass cls )
{
	jclass clsDrive = ( *env )->FindClass( env, "norman/DriveInfo" );
	jmethodID idInit = ( *env )->GetMethodID( env, clsDrive, "<init>", "(Ljava/lang/String;I)V" );
	jobjectArray aDrives;
	struct mntent *pMount;
	int nDrives = 0;
	FILE *pMounts = setmntent( "/proc/mounts", "r" );

	if ( pMounts == NULL ) return NULL;
	while ( getmntent( pMounts ) != NULL ) nDrives++;
	aDrives = ( *env )->NewObjectArray( env, nDrives, clsDrive, NULL );
	rewind( pMounts );
	for ( int i = 0; i < nDrives && ( pMount = getmntent( pMounts ) ) != NULL; i++ )
	{
		( *env )->SetObjectArrayElement( env, aDrives, i, ( *env )->NewObject( env, clsDrive, idInit,
			( *env )->NewStringUTF( env, pMount->mnt_dir ), driveType( pMount ) ) );
	}
	endmntent( pMounts );
	return aDrives;
}
