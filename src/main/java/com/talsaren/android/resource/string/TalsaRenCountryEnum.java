package com.talsaren.android.resource.string;

/**
 * Declaration order matches the indexes in TalsaRenStringArraySubScript, from ZH_CN at 0 to KO_KR
 * at 5.
 */
public enum TalsaRenCountryEnum {
	
	ZH_CN {
		public String method(){
			return "zh-cn";
		}
	},
	
	ZH_TW {
		public String method(){
			return "zh-tw";
		}
	},
	
	VI {
		public String method(){
			return "vi";
		}
	},
	
	TH {
		public String method(){
			return "th";
		}
	},
	
	EN {
		public String method(){
			return "en";
		}
	},
	
	KO_KR {
		public String method(){
			return "ko-kr";
		}
	}
}
