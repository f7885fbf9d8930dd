/*
 * Declares an empty class that has no fields, methods or behaviour.
 */
package com.evladex.framework.remote.response

class NODATA
