// Stand-in for the R8-named wrapper of Firebase's AnalyticsConnector.
package j1;

public interface b_2 extends c {}
