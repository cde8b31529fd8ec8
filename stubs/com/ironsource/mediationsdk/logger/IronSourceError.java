// Stand-in for IronSource's error.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
