(ns org.beltalor.ring.servlet.test-app)

(defn echo
  "Answers with what it found in the request map, the body read as a string."
  [request]
  {:status 201
   :headers {"Content-Type" "text/edn"}
   :body (pr-str (assoc request :body (slurp (:body request))))})

(def closed (atom false))

(defn bodies
  "Answers a header with two values and the kind of body that the path names."
  [{:keys [uri query-string]}]
  (when-not (= uri "/none")
    {:status 202
     :headers {"X-Two" ["a" "b"]}
     :body (case uri
             "/string" "text"
             "/seq" (list "a" 1 nil :k)
             "/file" (java.io.File. query-string)
             "/stream" (proxy [java.io.ByteArrayInputStream] [(.getBytes "stream")]
                         (close [] (reset! closed true)))
             "/nil" nil)}))

(def calls (atom {:init 0 :destroy 0}))

(defn init [] (swap! calls update :init inc))

(defn destroy [] (swap! calls update :destroy inc))
