package cn.zenvavan.service.scan;

parcelable ScanRuleBean;
