// Stand-in for the usage-report client both home screens call when they close
// (report("app2"); shrunk in the first commit as d.ServiceManager.stop): an outside library that is
// not served and whose server is unknown. It only writes the report to the log.
package report;

import app.log.LogUtil;

public class ReportClient {

    public static void report(String app) {
        LogUtil.printfError("ReportClient", "closed: " + app);
    }
}
