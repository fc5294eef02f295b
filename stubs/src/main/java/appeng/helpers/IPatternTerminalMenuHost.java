// Stand-in for AE2's IPatternTerminalMenuHost (appeng.helpers), written from this project's callers.
package appeng.helpers;

import appeng.api.storage.ITerminalHost;
import appeng.parts.encoding.PatternEncodingLogic;

public interface IPatternTerminalMenuHost extends ITerminalHost {
    PatternEncodingLogic getLogic();
}
