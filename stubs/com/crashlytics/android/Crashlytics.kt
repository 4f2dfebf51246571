// Stand-in for the Crashlytics crash-report kit, a service that is not rebuilt here: it reports
// nothing.
package com.crashlytics.android

class Crashlytics
