// 替身：代替智能终端的桌面自定义应用服务（service_tab_ui），记住设置和移除的包名。
package cn.zenvavan.service.tabui;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class TabUIService extends ITabUIService.Stub {

	private final LinkedHashSet<String> mPackages = new LinkedHashSet<>();

	@Override
	public List<String> getAppCustomSet() {
		return new ArrayList<>(mPackages);
	}

	@Override
	public boolean setAppCustomSet(String packageName) {
		return mPackages.add(packageName);
	}

	@Override
	public boolean removeAppCustomSet(String packageName) {
		return mPackages.remove(packageName);
	}
}
