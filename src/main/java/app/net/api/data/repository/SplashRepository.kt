/*
 * Takes a remote data source parameter but stores no field and declares no members.
 */
package app.net.api.data.repository

import app.feedback.remote.RemoteDataSource

class SplashRepository(splashRemoteqDataSource: RemoteDataSource)
