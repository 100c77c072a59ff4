// Stand-in for Firebase (a server service, not served here): the entry object the ktx extensions hang on.
package com.google.firebase.ktx

object Firebase
